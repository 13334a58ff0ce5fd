-- Sample rows of the bundled database.
-- A small hand-made set: two games (FireRed/LeafGreen, HeartGold/SoulSilver), 15 species with 3 alternate forms,
-- the moves, items, places, gym leaders and Elite Four that go with them. Units and conventions: schema.md section 2.

------------------------------------------------------------------------------------------------------------------
-- Games
------------------------------------------------------------------------------------------------------------------

INSERT INTO generations (generation_id, name) VALUES
    (1, 'Generation I'), (2, 'Generation II'), (3, 'Generation III'), (4, 'Generation IV'),
    (5, 'Generation V'), (6, 'Generation VI'), (7, 'Generation VII');

-- position: higher = newer; HeartGold/SoulSilver is the newest group (the default game of the screens).
INSERT INTO version_groups (version_group_id, identifier, position) VALUES
    (1, 'firered-leafgreen', 1),
    (2, 'heartgold-soulsilver', 2);

INSERT INTO versions (version_id, version_group_id, name) VALUES
    (1, 1, 'FireRed'), (2, 1, 'LeafGreen'),
    (3, 2, 'HeartGold'), (4, 2, 'SoulSilver');

-- version_id: comma list of versions.
INSERT INTO pokedex (pokedex_id, identifier, name, version_id, is_main_series) VALUES
    (1, 'national', 'National', NULL, 1),
    (2, 'kanto', 'Kanto', '1,2', 1),
    (3, 'updated-johto', 'Updated Johto', '3,4', 1);

------------------------------------------------------------------------------------------------------------------
-- Types, stats, natures
------------------------------------------------------------------------------------------------------------------

INSERT INTO types (type_id, identifier, name) VALUES
    (1, 'normal', 'Normal'), (2, 'fighting', 'Fighting'), (3, 'flying', 'Flying'), (4, 'poison', 'Poison'),
    (5, 'ground', 'Ground'), (6, 'rock', 'Rock'), (7, 'bug', 'Bug'), (8, 'ghost', 'Ghost'), (9, 'steel', 'Steel'),
    (10, 'fire', 'Fire'), (11, 'water', 'Water'), (12, 'grass', 'Grass'), (13, 'electric', 'Electric'),
    (14, 'psychic', 'Psychic'), (15, 'ice', 'Ice'), (16, 'dragon', 'Dragon'), (17, 'dark', 'Dark'),
    (18, 'fairy', 'Fairy'),
    (10001, 'unknown', '???'), (10002, 'shadow', 'Shadow');

-- damage_factor in percent (0, 50, 100, 200), the full 18 x 18 matrix.
INSERT INTO type_efficacy (damage_type_id, target_type_id, damage_factor) VALUES
    -- normal
    (1,1,100), (1,2,100), (1,3,100), (1,4,100), (1,5,100), (1,6,50), (1,7,100), (1,8,0), (1,9,50),
    (1,10,100), (1,11,100), (1,12,100), (1,13,100), (1,14,100), (1,15,100), (1,16,100), (1,17,100), (1,18,100),
    -- fighting
    (2,1,200), (2,2,100), (2,3,50), (2,4,50), (2,5,100), (2,6,200), (2,7,50), (2,8,0), (2,9,200),
    (2,10,100), (2,11,100), (2,12,100), (2,13,100), (2,14,50), (2,15,200), (2,16,100), (2,17,200), (2,18,50),
    -- flying
    (3,1,100), (3,2,200), (3,3,100), (3,4,100), (3,5,100), (3,6,50), (3,7,200), (3,8,100), (3,9,50),
    (3,10,100), (3,11,100), (3,12,200), (3,13,50), (3,14,100), (3,15,100), (3,16,100), (3,17,100), (3,18,100),
    -- poison
    (4,1,100), (4,2,100), (4,3,100), (4,4,50), (4,5,50), (4,6,50), (4,7,100), (4,8,50), (4,9,0),
    (4,10,100), (4,11,100), (4,12,200), (4,13,100), (4,14,100), (4,15,100), (4,16,100), (4,17,100), (4,18,200),
    -- ground
    (5,1,100), (5,2,100), (5,3,0), (5,4,200), (5,5,100), (5,6,200), (5,7,50), (5,8,100), (5,9,200),
    (5,10,200), (5,11,100), (5,12,50), (5,13,200), (5,14,100), (5,15,100), (5,16,100), (5,17,100), (5,18,100),
    -- rock
    (6,1,100), (6,2,50), (6,3,200), (6,4,100), (6,5,50), (6,6,100), (6,7,200), (6,8,100), (6,9,50),
    (6,10,200), (6,11,100), (6,12,100), (6,13,100), (6,14,100), (6,15,200), (6,16,100), (6,17,100), (6,18,100),
    -- bug
    (7,1,100), (7,2,50), (7,3,50), (7,4,50), (7,5,100), (7,6,100), (7,7,100), (7,8,50), (7,9,50),
    (7,10,50), (7,11,100), (7,12,200), (7,13,100), (7,14,200), (7,15,100), (7,16,100), (7,17,200), (7,18,50),
    -- ghost
    (8,1,0), (8,2,100), (8,3,100), (8,4,100), (8,5,100), (8,6,100), (8,7,100), (8,8,200), (8,9,100),
    (8,10,100), (8,11,100), (8,12,100), (8,13,100), (8,14,200), (8,15,100), (8,16,100), (8,17,50), (8,18,100),
    -- steel
    (9,1,100), (9,2,100), (9,3,100), (9,4,100), (9,5,100), (9,6,200), (9,7,100), (9,8,100), (9,9,50),
    (9,10,50), (9,11,50), (9,12,100), (9,13,50), (9,14,100), (9,15,200), (9,16,100), (9,17,100), (9,18,200),
    -- fire
    (10,1,100), (10,2,100), (10,3,100), (10,4,100), (10,5,100), (10,6,50), (10,7,200), (10,8,100), (10,9,200),
    (10,10,50), (10,11,50), (10,12,200), (10,13,100), (10,14,100), (10,15,200), (10,16,50), (10,17,100), (10,18,100),
    -- water
    (11,1,100), (11,2,100), (11,3,100), (11,4,100), (11,5,200), (11,6,200), (11,7,100), (11,8,100), (11,9,100),
    (11,10,200), (11,11,50), (11,12,50), (11,13,100), (11,14,100), (11,15,100), (11,16,50), (11,17,100), (11,18,100),
    -- grass
    (12,1,100), (12,2,100), (12,3,50), (12,4,50), (12,5,200), (12,6,200), (12,7,50), (12,8,100), (12,9,50),
    (12,10,50), (12,11,200), (12,12,50), (12,13,100), (12,14,100), (12,15,100), (12,16,50), (12,17,100), (12,18,100),
    -- electric
    (13,1,100), (13,2,100), (13,3,200), (13,4,100), (13,5,0), (13,6,100), (13,7,100), (13,8,100), (13,9,100),
    (13,10,100), (13,11,200), (13,12,50), (13,13,50), (13,14,100), (13,15,100), (13,16,50), (13,17,100), (13,18,100),
    -- psychic
    (14,1,100), (14,2,200), (14,3,100), (14,4,200), (14,5,100), (14,6,100), (14,7,100), (14,8,100), (14,9,50),
    (14,10,100), (14,11,100), (14,12,100), (14,13,100), (14,14,50), (14,15,100), (14,16,100), (14,17,0), (14,18,100),
    -- ice
    (15,1,100), (15,2,100), (15,3,200), (15,4,100), (15,5,200), (15,6,100), (15,7,100), (15,8,100), (15,9,50),
    (15,10,50), (15,11,50), (15,12,200), (15,13,100), (15,14,100), (15,15,50), (15,16,200), (15,17,100), (15,18,100),
    -- dragon
    (16,1,100), (16,2,100), (16,3,100), (16,4,100), (16,5,100), (16,6,100), (16,7,100), (16,8,100), (16,9,50),
    (16,10,100), (16,11,100), (16,12,100), (16,13,100), (16,14,100), (16,15,100), (16,16,200), (16,17,100), (16,18,0),
    -- dark
    (17,1,100), (17,2,50), (17,3,100), (17,4,100), (17,5,100), (17,6,100), (17,7,100), (17,8,200), (17,9,100),
    (17,10,100), (17,11,100), (17,12,100), (17,13,100), (17,14,200), (17,15,100), (17,16,100), (17,17,50), (17,18,50),
    -- fairy
    (18,1,100), (18,2,200), (18,3,100), (18,4,50), (18,5,100), (18,6,100), (18,7,100), (18,8,100), (18,9,50),
    (18,10,50), (18,11,100), (18,12,100), (18,13,100), (18,14,100), (18,15,100), (18,16,200), (18,17,200), (18,18,100);

-- 1 = HP ... 6 = Speed; accuracy and evasion exist only in battle.
INSERT INTO stats (stat_id, short_name, is_battle_only) VALUES
    (1, 'HP', 0), (2, 'Atk', 0), (3, 'Def', 0), (4, 'SpA', 0), (5, 'SpD', 0), (6, 'Spe', 0),
    (7, 'Acc', 1), (8, 'Eva', 1);

-- A neutral nature raises and lowers the same stat.
INSERT INTO natures (nature_id, name, increased_stat_id, decreased_stat_id) VALUES
    (1, 'Hardy', 2, 2), (2, 'Bold', 3, 2), (3, 'Modest', 4, 2), (4, 'Calm', 5, 2), (5, 'Timid', 6, 2),
    (6, 'Lonely', 2, 3), (7, 'Docile', 3, 3), (8, 'Mild', 4, 3), (9, 'Gentle', 5, 3), (10, 'Hasty', 6, 3),
    (11, 'Adamant', 2, 4), (12, 'Impish', 3, 4), (13, 'Bashful', 4, 4), (14, 'Careful', 5, 4), (15, 'Jolly', 6, 4),
    (16, 'Naughty', 2, 5), (17, 'Lax', 3, 5), (18, 'Rash', 4, 5), (19, 'Quirky', 5, 5), (20, 'Naive', 6, 5),
    (21, 'Brave', 2, 6), (22, 'Relaxed', 3, 6), (23, 'Quiet', 4, 6), (24, 'Sassy', 5, 6), (25, 'Serious', 6, 6);

------------------------------------------------------------------------------------------------------------------
-- Pokémon
------------------------------------------------------------------------------------------------------------------

INSERT INTO egg_groups (egg_group_id, name) VALUES
    (1, 'Monster'), (2, 'Water 1'), (3, 'Water 2'), (4, 'Field'), (5, 'Fairy'), (6, 'Grass'), (7, 'Mineral'),
    (8, 'Dragon'), (9, 'Undiscovered');

-- pokemon_species_id = national number. evolution_chain_id groups a chain, position orders it.
-- gender_rate: eighths female, -1 = genderless. hatch_counter: egg cycles.
INSERT INTO pokemon_species (pokemon_species_id, name, genus, evolution_chain_id, position, is_baby, gender_rate,
        capture_rate, base_happiness, hatch_counter, growth_rate) VALUES
    (1, 'Bulbasaur', 'Seed', 1, 1, 0, 1, 45, 70, 20, 'Medium Slow'),
    (2, 'Ivysaur', 'Seed', 1, 2, 0, 1, 45, 70, 20, 'Medium Slow'),
    (3, 'Venusaur', 'Seed', 1, 3, 0, 1, 45, 70, 20, 'Medium Slow'),
    (172, 'Pichu', 'Tiny Mouse', 2, 1, 1, 4, 190, 70, 10, 'Medium Fast'),
    (25, 'Pikachu', 'Mouse', 2, 2, 0, 4, 190, 70, 10, 'Medium Fast'),
    (26, 'Raichu', 'Mouse', 2, 3, 0, 4, 75, 70, 10, 'Medium Fast'),
    (81, 'Magnemite', 'Magnet', 3, 1, 0, -1, 190, 70, 20, 'Medium Fast'),
    (82, 'Magneton', 'Magnet', 3, 2, 0, -1, 60, 70, 20, 'Medium Fast'),
    (95, 'Onix', 'Rock Snake', 4, 1, 0, 4, 45, 70, 25, 'Medium Fast'),
    (208, 'Steelix', 'Iron Snake', 4, 2, 0, 4, 25, 70, 25, 'Medium Fast'),
    (129, 'Magikarp', 'Fish', 5, 1, 0, 4, 255, 70, 5, 'Slow'),
    (130, 'Gyarados', 'Atrocious', 5, 2, 0, 4, 45, 70, 5, 'Slow'),
    (131, 'Lapras', 'Transport', 6, 1, 0, 4, 45, 70, 40, 'Slow'),
    (133, 'Eevee', 'Evolution', 7, 1, 0, 1, 45, 70, 35, 'Medium Fast'),
    (197, 'Umbreon', 'Moonlight', 7, 2, 0, 1, 45, 35, 35, 'Medium Fast');

-- Default Pokémon: pokemon_id = national number. Alternate forms: ids above every species id.
-- height in decimetres, weight in hectograms.
INSERT INTO pokemon (pokemon_id, pokemon_species_id, height, weight, base_experience, is_default) VALUES
    (1, 1, 7, 69, 64, 1),
    (2, 2, 10, 130, 142, 1),
    (3, 3, 20, 1000, 236, 1),
    (25, 25, 4, 60, 112, 1),
    (26, 26, 8, 300, 218, 1),
    (81, 81, 3, 60, 65, 1),
    (82, 82, 10, 600, 163, 1),
    (95, 95, 88, 2100, 77, 1),
    (129, 129, 9, 100, 40, 1),
    (130, 130, 65, 2350, 189, 1),
    (131, 131, 25, 2200, 187, 1),
    (133, 133, 3, 65, 65, 1),
    (172, 172, 3, 20, 41, 1),
    (197, 197, 10, 270, 184, 1),
    (208, 208, 92, 4000, 179, 1),
    (10033, 3, 24, 1555, 281, 0),    -- Mega Venusaur
    (10041, 130, 65, 3050, 224, 0),  -- Mega Gyarados
    (10100, 26, 7, 210, 218, 0);     -- Alolan Raichu

-- Plain forms have no identifier; an alternate form's identifier names its picture <national no>-<identifier>.png.
INSERT INTO pokemon_forms (pokemon_form_id, pokemon_id, form_identifier, name, form_order, is_default, is_mega,
        mega_stone_item_id) VALUES
    (1, 1, NULL, 'Bulbasaur', 1, 1, 0, NULL),
    (2, 2, NULL, 'Ivysaur', 1, 1, 0, NULL),
    (3, 3, NULL, 'Venusaur', 1, 1, 0, NULL),
    (25, 25, NULL, 'Pikachu', 1, 1, 0, NULL),
    (26, 26, NULL, 'Raichu', 1, 1, 0, NULL),
    (81, 81, NULL, 'Magnemite', 1, 1, 0, NULL),
    (82, 82, NULL, 'Magneton', 1, 1, 0, NULL),
    (95, 95, NULL, 'Onix', 1, 1, 0, NULL),
    (129, 129, NULL, 'Magikarp', 1, 1, 0, NULL),
    (130, 130, NULL, 'Gyarados', 1, 1, 0, NULL),
    (131, 131, NULL, 'Lapras', 1, 1, 0, NULL),
    (133, 133, NULL, 'Eevee', 1, 1, 0, NULL),
    (172, 172, NULL, 'Pichu', 1, 1, 0, NULL),
    (197, 197, NULL, 'Umbreon', 1, 1, 0, NULL),
    (208, 208, NULL, 'Steelix', 1, 1, 0, NULL),
    (10033, 10033, 'mega', 'Mega Venusaur', 2, 1, 1, 31),
    (10041, 10041, 'mega', 'Mega Gyarados', 2, 1, 1, 32),
    (10100, 10100, 'alola', 'Alolan Raichu', 2, 1, 0, NULL);

-- The national row of every species comes before its regional rows.
INSERT INTO pokemon_dex_numbers (pokemon_species_id, pokedex_id, pokedex_number) VALUES
    (1, 1, 1), (2, 1, 2), (3, 1, 3), (25, 1, 25), (26, 1, 26), (81, 1, 81), (82, 1, 82), (95, 1, 95),
    (129, 1, 129), (130, 1, 130), (131, 1, 131), (133, 1, 133), (172, 1, 172), (197, 1, 197), (208, 1, 208);
INSERT INTO pokemon_dex_numbers (pokemon_species_id, pokedex_id, pokedex_number) VALUES
    -- Kanto (FireRed/LeafGreen): the same numbers as the national dex, Generation I species only
    (1, 2, 1), (2, 2, 2), (3, 2, 3), (25, 2, 25), (26, 2, 26), (81, 2, 81), (82, 2, 82), (95, 2, 95),
    (129, 2, 129), (130, 2, 130), (131, 2, 131), (133, 2, 133),
    -- Johto (HeartGold/SoulSilver)
    (172, 3, 21), (25, 3, 22), (26, 3, 23), (95, 3, 62), (208, 3, 63), (129, 3, 76), (130, 3, 77);

INSERT INTO pokemon_types (pokemon_id, type_id, slot) VALUES
    (1, 12, 1), (1, 4, 2), (2, 12, 1), (2, 4, 2), (3, 12, 1), (3, 4, 2), (10033, 12, 1), (10033, 4, 2),
    (172, 13, 1), (25, 13, 1), (26, 13, 1), (10100, 13, 1), (10100, 14, 2),
    (81, 13, 1), (81, 9, 2), (82, 13, 1), (82, 9, 2),
    (95, 6, 1), (95, 5, 2), (208, 9, 1), (208, 5, 2),
    (129, 11, 1), (130, 11, 1), (130, 3, 2), (10041, 11, 1), (10041, 17, 2),
    (131, 11, 1), (131, 15, 2),
    (133, 1, 1), (197, 17, 1);

INSERT INTO pokemon_egg_groups (pokemon_species_id, egg_group_id) VALUES
    (1, 1), (1, 6), (2, 1), (2, 6), (3, 1), (3, 6),
    (172, 9), (25, 4), (25, 5), (26, 4), (26, 5),
    (81, 7), (82, 7), (95, 7), (208, 7),
    (129, 3), (129, 8), (130, 3), (130, 8),
    (131, 1), (131, 2),
    (133, 4), (197, 4);

-- Base stats (HP, Atk, Def, SpA, SpD, Spe) and the effort values a defeated Pokémon gives.
INSERT INTO pokemon_stats (pokemon_id, stat_id, base_value, effort) VALUES
    (1, 1, 45, 0), (1, 2, 49, 0), (1, 3, 49, 0), (1, 4, 65, 1), (1, 5, 65, 0), (1, 6, 45, 0),
    (2, 1, 60, 0), (2, 2, 62, 0), (2, 3, 63, 0), (2, 4, 80, 1), (2, 5, 80, 1), (2, 6, 60, 0),
    (3, 1, 80, 0), (3, 2, 82, 0), (3, 3, 83, 0), (3, 4, 100, 2), (3, 5, 100, 1), (3, 6, 80, 0),
    (10033, 1, 80, 0), (10033, 2, 100, 0), (10033, 3, 123, 0), (10033, 4, 122, 2), (10033, 5, 120, 1), (10033, 6, 80, 0),
    (172, 1, 20, 0), (172, 2, 40, 0), (172, 3, 15, 0), (172, 4, 35, 0), (172, 5, 35, 0), (172, 6, 60, 1),
    (25, 1, 35, 0), (25, 2, 55, 0), (25, 3, 40, 0), (25, 4, 50, 0), (25, 5, 50, 0), (25, 6, 90, 2),
    (26, 1, 60, 0), (26, 2, 90, 0), (26, 3, 55, 0), (26, 4, 90, 0), (26, 5, 80, 0), (26, 6, 110, 3),
    (10100, 1, 60, 0), (10100, 2, 85, 0), (10100, 3, 50, 0), (10100, 4, 95, 0), (10100, 5, 85, 0), (10100, 6, 110, 3),
    (81, 1, 25, 0), (81, 2, 35, 0), (81, 3, 70, 0), (81, 4, 95, 1), (81, 5, 55, 0), (81, 6, 45, 0),
    (82, 1, 50, 0), (82, 2, 60, 0), (82, 3, 95, 0), (82, 4, 120, 2), (82, 5, 70, 0), (82, 6, 70, 0),
    (95, 1, 35, 0), (95, 2, 45, 0), (95, 3, 160, 1), (95, 4, 30, 0), (95, 5, 45, 0), (95, 6, 70, 0),
    (208, 1, 75, 0), (208, 2, 85, 0), (208, 3, 200, 2), (208, 4, 55, 0), (208, 5, 65, 0), (208, 6, 30, 0),
    (129, 1, 20, 0), (129, 2, 10, 0), (129, 3, 55, 0), (129, 4, 15, 0), (129, 5, 20, 0), (129, 6, 80, 1),
    (130, 1, 95, 0), (130, 2, 125, 2), (130, 3, 79, 0), (130, 4, 60, 0), (130, 5, 100, 0), (130, 6, 81, 0),
    (10041, 1, 95, 0), (10041, 2, 155, 2), (10041, 3, 109, 0), (10041, 4, 70, 0), (10041, 5, 130, 0), (10041, 6, 81, 0),
    (131, 1, 130, 2), (131, 2, 85, 0), (131, 3, 80, 0), (131, 4, 85, 0), (131, 5, 95, 0), (131, 6, 60, 0),
    (133, 1, 55, 0), (133, 2, 55, 0), (133, 3, 50, 0), (133, 4, 45, 0), (133, 5, 65, 1), (133, 6, 55, 0),
    (197, 1, 95, 0), (197, 2, 65, 0), (197, 3, 110, 0), (197, 4, 60, 0), (197, 5, 130, 2), (197, 6, 65, 0);

INSERT INTO abilities (ability_id, name, description, generation_id) VALUES
    (5, 'Sturdy', 'Cannot be knocked out in one hit from full HP, and one-hit KO moves fail.', 3),
    (9, 'Static', 'Contact with the Pokémon may paralyze the attacker.', 3),
    (11, 'Water Absorb', 'Restores HP when hit by a Water-type move instead of taking damage.', 3),
    (22, 'Intimidate', 'Lowers the Attack of opposing Pokémon when it enters battle.', 3),
    (28, 'Synchronize', 'Passes a burn, poison or paralysis on to the Pokémon that caused it.', 3),
    (31, 'Lightning Rod', 'Draws in Electric-type moves and raises Sp. Atk instead of taking damage.', 3),
    (33, 'Swift Swim', 'Doubles Speed in rain.', 3),
    (34, 'Chlorophyll', 'Doubles Speed in strong sunlight.', 3),
    (39, 'Inner Focus', 'Protects the Pokémon from flinching.', 3),
    (42, 'Magnet Pull', 'Prevents Steel-type Pokémon from fleeing.', 3),
    (47, 'Thick Fat', 'Halves the damage taken from Fire- and Ice-type moves.', 3),
    (50, 'Run Away', 'Ensures escape from wild Pokémon.', 3),
    (65, 'Overgrow', 'Powers up Grass-type moves when HP is low.', 3),
    (69, 'Rock Head', 'Protects the Pokémon from recoil damage.', 3),
    (75, 'Shell Armor', 'Protects the Pokémon from critical hits.', 3),
    (91, 'Adaptability', 'Powers up moves of the same type as the Pokémon.', 4),
    (93, 'Hydration', 'Heals status conditions in rain.', 4),
    (104, 'Mold Breaker', 'Moves can be used regardless of the target''s ability.', 4),
    (107, 'Anticipation', 'Senses an opposing Pokémon''s dangerous moves.', 4),
    (125, 'Sheer Force', 'Removes added effects of moves to raise their power.', 5),
    (133, 'Weak Armor', 'Physical hits lower Defense and sharply raise Speed.', 5),
    (148, 'Analytic', 'Boosts the power of moves when the Pokémon moves last.', 5),
    (153, 'Moxie', 'Raises Attack after knocking out any Pokémon.', 5),
    (155, 'Rattled', 'Dark-, Ghost- and Bug-type moves scare the Pokémon and raise its Speed.', 5),
    (207, 'Surge Surfer', 'Doubles Speed on Electric Terrain.', 7);

-- is_hidden = 1 marks the hidden ability.
INSERT INTO pokemon_abilities (pokemon_id, ability_id, is_hidden) VALUES
    (1, 65, 0), (1, 34, 1), (2, 65, 0), (2, 34, 1), (3, 65, 0), (3, 34, 1), (10033, 47, 0),
    (172, 9, 0), (172, 31, 1), (25, 9, 0), (25, 31, 1), (26, 9, 0), (26, 31, 1), (10100, 207, 0),
    (81, 42, 0), (81, 5, 0), (81, 148, 1), (82, 42, 0), (82, 5, 0), (82, 148, 1),
    (95, 69, 0), (95, 5, 0), (95, 133, 1), (208, 69, 0), (208, 5, 0), (208, 125, 1),
    (129, 33, 0), (129, 155, 1), (130, 22, 0), (130, 153, 1), (10041, 104, 0),
    (131, 11, 0), (131, 75, 0), (131, 93, 1),
    (133, 50, 0), (133, 91, 0), (133, 107, 1), (197, 28, 0), (197, 39, 1);

------------------------------------------------------------------------------------------------------------------
-- Evolutions
------------------------------------------------------------------------------------------------------------------

INSERT INTO evolution_trigger (evolution_trigger_id, identifier) VALUES
    (1, 'level-up'), (2, 'trade'), (3, 'use-item'), (4, 'shed');

-- One row per evolved species (pokemon_species_id = the species it evolves into). NULL = condition not used.
INSERT INTO pokemon_evolution (pokemon_evolution_id, pokemon_species_id, evolution_trigger_id, trigger_item_id,
        minimum_level, time_of_day, held_item_id, minimum_happiness) VALUES
    (1, 2, 1, NULL, 16, NULL, NULL, NULL),     -- Bulbasaur -> Ivysaur at level 16
    (2, 3, 1, NULL, 32, NULL, NULL, NULL),     -- Ivysaur -> Venusaur at level 32
    (3, 25, 1, NULL, NULL, NULL, NULL, 220),   -- Pichu -> Pikachu with happiness
    (4, 26, 3, 29, NULL, NULL, NULL, NULL),    -- Pikachu -> Raichu with a Thunder Stone
    (5, 82, 1, NULL, 30, NULL, NULL, NULL),    -- Magnemite -> Magneton at level 30
    (6, 208, 2, NULL, NULL, NULL, 30, NULL),   -- Onix -> Steelix traded holding a Metal Coat
    (7, 130, 1, NULL, 20, NULL, NULL, NULL),   -- Magikarp -> Gyarados at level 20
    (8, 197, 1, NULL, NULL, 'night', NULL, 220); -- Eevee -> Umbreon with happiness at night

------------------------------------------------------------------------------------------------------------------
-- Moves
------------------------------------------------------------------------------------------------------------------

INSERT INTO damage_class (damage_class_id, name) VALUES
    (1, 'status'), (2, 'physical'), (3, 'special');

-- power / accuracy NULL = none (shown as '-'). $effect_chance in a description is replaced by effect_chance.
INSERT INTO moves (move_id, name, type_id, damage_class_id, generation_id, power, accuracy, pp, effect_chance,
        description) VALUES
    (22, 'Vine Whip', 12, 2, 1, 45, 100, 25, NULL, 'Strikes the target with slender, whiplike vines.'),
    (33, 'Tackle', 1, 2, 1, 40, 100, 35, NULL, 'Charges the target with a full-body tackle.'),
    (34, 'Body Slam', 1, 2, 1, 85, 100, 15, 30, 'Has a $effect_chance% chance to paralyze the target.'),
    (39, 'Tail Whip', 1, 1, 1, NULL, 100, 30, NULL, 'Lowers the target''s Defense by one stage.'),
    (44, 'Bite', 17, 2, 1, 60, 100, 25, 30, 'Has a $effect_chance% chance to make the target flinch.'),
    (45, 'Growl', 1, 1, 1, NULL, 100, 40, NULL, 'Lowers the target''s Attack by one stage.'),
    (48, 'Supersonic', 1, 1, 1, NULL, 55, 20, NULL, 'Confuses the target.'),
    (55, 'Water Gun', 11, 3, 1, 40, 100, 25, NULL, 'Squirts water to attack the target.'),
    (57, 'Surf', 11, 3, 1, 90, 100, 15, NULL, 'Hits all adjacent Pokémon with a huge wave.'),
    (58, 'Ice Beam', 15, 3, 1, 90, 100, 10, 10, 'Has a $effect_chance% chance to freeze the target.'),
    (73, 'Leech Seed', 12, 1, 1, NULL, 90, 10, NULL, 'Plants a seed that drains the target''s HP every turn.'),
    (76, 'Solar Beam', 12, 3, 1, 120, 100, 10, NULL, 'Absorbs light on the first turn and attacks on the second.'),
    (84, 'Thunder Shock', 13, 3, 1, 40, 100, 30, 10, 'Has a $effect_chance% chance to paralyze the target.'),
    (85, 'Thunderbolt', 13, 3, 1, 90, 100, 15, 10, 'Has a $effect_chance% chance to paralyze the target.'),
    (86, 'Thunder Wave', 13, 1, 1, NULL, 90, 20, NULL, 'Paralyzes the target.'),
    (88, 'Rock Throw', 6, 2, 1, 50, 90, 15, NULL, 'Throws a small rock at the target.'),
    (98, 'Quick Attack', 1, 2, 1, 40, 100, 30, NULL, 'Always strikes first.'),
    (106, 'Harden', 1, 1, 1, NULL, NULL, 30, NULL, 'Raises the user''s Defense by one stage.'),
    (129, 'Swift', 1, 3, 1, 60, NULL, 20, NULL, 'Star-shaped rays that never miss.'),
    (150, 'Splash', 1, 1, 1, NULL, NULL, 40, NULL, 'Flops around to no effect at all.'),
    (204, 'Charm', 18, 1, 2, NULL, 100, 20, NULL, 'Sharply lowers the target''s Attack.'),
    (273, 'Wish', 1, 1, 3, NULL, NULL, 10, NULL, 'Restores half the user''s HP at the end of the next turn.'),
    (338, 'Frenzy Plant', 12, 3, 3, 150, 90, 5, NULL, 'The user must rest on the next turn.'),
    (402, 'Seed Bomb', 12, 2, 4, 80, 100, 15, NULL, 'Slams a barrage of hard seeds down on the target.');

INSERT INTO pokemon_move_methods (pokemon_move_method_id, identifier) VALUES
    (1, 'level-up'), (2, 'egg'), (3, 'tutor'), (4, 'machine');

-- TM/HM contents per version group (1 = FireRed/LeafGreen, 2 = HeartGold/SoulSilver).
INSERT INTO machines (item_id, version_group_id, move_id, machine_number) VALUES
    (33, 1, 76, 22), (33, 2, 76, 22),    -- TM22 Solar Beam
    (34, 1, 85, 24), (34, 2, 85, 24),    -- TM24 Thunderbolt
    (35, 1, 57, 103), (35, 2, 57, 103);  -- HM03 Surf

-- version_group_id: comma list ('1,2' = both games). level only for level-up.
INSERT INTO pokemon_moves (pokemon_id, move_id, pokemon_move_method_id, version_group_id, level) VALUES
    -- Bulbasaur
    (1, 33, 1, '1,2', 1), (1, 45, 1, '1', 4), (1, 45, 1, '2', 3), (1, 73, 1, '1,2', 7),
    (1, 22, 1, '1', 10), (1, 22, 1, '2', 9),
    (1, 204, 2, '1,2', NULL), (1, 76, 4, '1,2', NULL), (1, 34, 3, '1', NULL), (1, 402, 3, '2', NULL),
    -- Ivysaur
    (2, 33, 1, '1,2', 1), (2, 45, 1, '1,2', 1), (2, 73, 1, '1,2', 7), (2, 22, 1, '1', 10), (2, 22, 1, '2', 9),
    (2, 76, 4, '1,2', NULL), (2, 34, 3, '1', NULL), (2, 402, 3, '2', NULL),
    -- Venusaur
    (3, 33, 1, '1,2', 1), (3, 45, 1, '1,2', 1), (3, 73, 1, '1,2', 1), (3, 22, 1, '1,2', 1), (3, 76, 1, '1,2', 65),
    (3, 76, 4, '1,2', NULL), (3, 34, 3, '1', NULL), (3, 338, 3, '1,2', NULL), (3, 402, 3, '2', NULL),
    -- Pichu
    (172, 84, 1, '1,2', 1), (172, 204, 1, '1,2', 1), (172, 39, 1, '1', 6), (172, 39, 1, '2', 5),
    (172, 86, 1, '1', 8), (172, 86, 1, '2', 10),
    (172, 273, 2, '1,2', NULL), (172, 85, 4, '1,2', NULL), (172, 86, 3, '1', NULL), (172, 129, 3, '2', NULL),
    -- Pikachu
    (25, 84, 1, '1,2', 1), (25, 45, 1, '1,2', 1), (25, 39, 1, '1', 6), (25, 39, 1, '2', 5),
    (25, 86, 1, '1', 8), (25, 86, 1, '2', 10), (25, 98, 1, '1', 11), (25, 98, 1, '2', 13), (25, 85, 1, '1,2', 26),
    (25, 85, 4, '1,2', NULL), (25, 34, 3, '1', NULL), (25, 86, 3, '1', NULL), (25, 129, 3, '2', NULL),
    -- Raichu
    (26, 84, 1, '1,2', 1), (26, 39, 1, '1,2', 1), (26, 98, 1, '1,2', 1), (26, 85, 1, '1,2', 1),
    (26, 85, 4, '1,2', NULL), (26, 34, 3, '1', NULL), (26, 86, 3, '1', NULL), (26, 129, 3, '2', NULL),
    -- Magnemite
    (81, 33, 1, '1,2', 1), (81, 84, 1, '1', 6), (81, 48, 1, '1', 11), (81, 48, 1, '2', 6), (81, 84, 1, '2', 11),
    (81, 86, 1, '1', 21), (81, 86, 1, '2', 17),
    (81, 85, 4, '1,2', NULL), (81, 86, 3, '1', NULL), (81, 129, 3, '2', NULL),
    -- Magneton
    (82, 33, 1, '1,2', 1), (82, 48, 1, '1,2', 1), (82, 84, 1, '1,2', 1),
    (82, 85, 4, '1,2', NULL), (82, 86, 3, '1', NULL), (82, 129, 3, '2', NULL),
    -- Onix
    (95, 33, 1, '1,2', 1), (95, 106, 1, '2', 1), (95, 88, 1, '1', 13), (95, 88, 1, '2', 9), (95, 106, 1, '1', 21),
    (95, 34, 3, '1', NULL),
    -- Steelix
    (208, 33, 1, '1,2', 1), (208, 106, 1, '1,2', 1), (208, 88, 1, '1,2', 1),
    (208, 34, 3, '1', NULL),
    -- Magikarp
    (129, 150, 1, '1,2', 1), (129, 33, 1, '1,2', 15),
    -- Gyarados
    (130, 44, 1, '1,2', 20),
    (130, 57, 4, '1,2', NULL), (130, 85, 4, '1,2', NULL), (130, 34, 3, '1', NULL),
    -- Lapras
    (131, 55, 1, '1,2', 1), (131, 45, 1, '1,2', 1), (131, 34, 1, '1', 13), (131, 34, 1, '2', 18),
    (131, 58, 1, '1', 31), (131, 58, 1, '2', 32),
    (131, 57, 4, '1,2', NULL), (131, 85, 4, '1,2', NULL), (131, 34, 3, '1', NULL),
    -- Eevee
    (133, 33, 1, '1,2', 1), (133, 39, 1, '1,2', 1), (133, 45, 1, '1', 16), (133, 45, 1, '2', 15),
    (133, 98, 1, '1', 23), (133, 98, 1, '2', 22), (133, 44, 1, '1', 30), (133, 44, 1, '2', 29),
    (133, 204, 2, '1,2', NULL), (133, 273, 2, '1,2', NULL), (133, 34, 3, '1', NULL), (133, 129, 3, '2', NULL),
    -- Umbreon
    (197, 33, 1, '1,2', 1), (197, 39, 1, '1,2', 1), (197, 98, 1, '1', 23), (197, 98, 1, '2', 22),
    (197, 34, 3, '1', NULL), (197, 129, 3, '2', NULL);

------------------------------------------------------------------------------------------------------------------
-- Items
------------------------------------------------------------------------------------------------------------------

INSERT INTO item_pockets (item_pocket_id, identifier, name) VALUES
    (1, 'misc', 'Items'), (2, 'medicine', 'Medicine'), (3, 'pokeballs', 'Poké Balls'), (4, 'machines', 'TMs and HMs'),
    (5, 'berries', 'Berries'), (6, 'mail', 'Mail'), (7, 'battle', 'Battle Items'), (8, 'key', 'Key Items');

INSERT INTO item_categories (item_category_id, item_pocket_id, name) VALUES
    (1, 3, 'Standard balls'), (2, 3, 'Special balls'), (3, 3, 'Apricorn balls'),
    (4, 2, 'Healing'), (5, 1, 'Evolution'), (6, 1, 'Held items'), (7, 1, 'Mega stones'),
    (8, 4, 'All machines'), (9, 5, 'Medicine'), (10, 7, 'Stat boosts'), (11, 8, 'Gameplay');

-- identifier names the picture imgs/items/<identifier>.png (TMs/HMs: tm-<type>.png / hm-<type>.png of their move).
INSERT INTO items (item_id, item_category_id, identifier, name, cost) VALUES
    -- every ball the catch rate calculator knows
    (1, 1, 'master-ball', 'Master Ball', 0),
    (2, 1, 'ultra-ball', 'Ultra Ball', 1200),
    (3, 1, 'great-ball', 'Great Ball', 600),
    (4, 1, 'poke-ball', 'Poké Ball', 200),
    (5, 2, 'safari-ball', 'Safari Ball', 0),
    (6, 2, 'net-ball', 'Net Ball', 1000),
    (7, 2, 'dive-ball', 'Dive Ball', 1000),
    (8, 2, 'nest-ball', 'Nest Ball', 1000),
    (9, 2, 'repeat-ball', 'Repeat Ball', 1000),
    (10, 2, 'timer-ball', 'Timer Ball', 1000),
    (11, 2, 'luxury-ball', 'Luxury Ball', 1000),
    (12, 2, 'premier-ball', 'Premier Ball', 200),
    (13, 2, 'dusk-ball', 'Dusk Ball', 1000),
    (14, 2, 'heal-ball', 'Heal Ball', 300),
    (15, 2, 'quick-ball', 'Quick Ball', 1000),
    (16, 2, 'cherish-ball', 'Cherish Ball', 0),
    (17, 3, 'fast-ball', 'Fast Ball', 0),
    (18, 3, 'level-ball', 'Level Ball', 0),
    (19, 3, 'lure-ball', 'Lure Ball', 0),
    (20, 3, 'heavy-ball', 'Heavy Ball', 0),
    (21, 3, 'love-ball', 'Love Ball', 0),
    (22, 3, 'friend-ball', 'Friend Ball', 0),
    (23, 3, 'moon-ball', 'Moon Ball', 0),
    (24, 2, 'sport-ball', 'Sport Ball', 0),
    (25, 2, 'park-ball', 'Park Ball', 0),
    (26, 2, 'dream-ball', 'Dream Ball', 0),
    -- medicine, evolution, held items, mega stones
    (27, 4, 'potion', 'Potion', 300),
    (28, 4, 'super-potion', 'Super Potion', 700),
    (29, 5, 'thunder-stone', 'Thunder Stone', 2100),
    (30, 6, 'metal-coat', 'Metal Coat', 2000),
    (31, 7, 'venusaurite', 'Venusaurite', 0),
    (32, 7, 'gyaradosite', 'Gyaradosite', 0),
    -- machines (their moves are in machines)
    (33, 8, 'tm22', 'TM22', 3000),
    (34, 8, 'tm24', 'TM24', 3000),
    (35, 8, 'hm03', 'HM03', 0),
    -- berries, battle items, key items
    (36, 9, 'oran-berry', 'Oran Berry', 20),
    (37, 10, 'x-attack', 'X Attack', 500),
    (38, 11, 'bicycle', 'Bicycle', 1000000);

-- The screen shows the description of the newest version group.
INSERT INTO item_descriptions (item_id, version_group_id, description) VALUES
    (1, 2, 'The best Ball. It catches a wild Pokémon without fail.'),
    (2, 2, 'A very good Ball with a higher catch rate than a Great Ball.'),
    (3, 2, 'A good Ball with a higher catch rate than a Poké Ball.'),
    (4, 1, 'A tool used for catching wild Pokémon.'),
    (4, 2, 'A device for catching wild Pokémon. It is thrown like a ball at the target.'),
    (5, 2, 'A special Ball used only in the Safari Zone.'),
    (6, 2, 'Works well on Water- and Bug-type Pokémon.'),
    (7, 2, 'Works well on Pokémon that live underwater.'),
    (8, 2, 'Works better on weaker, lower-level Pokémon.'),
    (9, 2, 'Works well on Pokémon species that were caught before.'),
    (10, 2, 'Works better the more turns the battle has lasted.'),
    (11, 2, 'A comfortable Ball that makes the caught Pokémon friendly quickly.'),
    (12, 2, 'A rare Ball made to celebrate an event.'),
    (13, 2, 'Works well at night or in caves.'),
    (14, 2, 'Restores the caught Pokémon''s HP and status.'),
    (15, 2, 'Works well when thrown at the start of a battle.'),
    (16, 2, 'A rare Ball made to commemorate an event.'),
    (17, 2, 'Works well on Pokémon that flee quickly.'),
    (18, 2, 'Works well on Pokémon of a lower level than yours.'),
    (19, 2, 'Works well on Pokémon hooked with a rod.'),
    (20, 2, 'Works better on heavy Pokémon.'),
    (21, 2, 'Works well on a Pokémon of the opposite gender to yours.'),
    (22, 2, 'The caught Pokémon is immediately friendly.'),
    (23, 2, 'Works well on Pokémon that evolve with a Moon Stone.'),
    (24, 2, 'A special Ball used in the Bug-Catching Contest.'),
    (25, 2, 'A special Ball used in the Pal Park. It never misses.'),
    (26, 2, 'A special Ball that catches Pokémon met in dreams.'),
    (27, 1, 'Restores the HP of one Pokémon by 20 points.'),
    (27, 2, 'A spray-type medicine. It restores the HP of one Pokémon by 20 points.'),
    (28, 2, 'A spray-type medicine. It restores the HP of one Pokémon by 50 points.'),
    (29, 2, 'A peculiar stone that makes certain species of Pokémon evolve.'),
    (30, 2, 'Powers up Steel-type moves. Some Pokémon evolve when traded holding it.'),
    (31, 2, 'Lets Venusaur Mega Evolve in battle.'),
    (32, 2, 'Lets Gyarados Mega Evolve in battle.'),
    (33, 2, 'Teaches a move to a Pokémon.'),
    (34, 2, 'Teaches a move to a Pokémon.'),
    (35, 2, 'Teaches a move to a Pokémon. It can be used again and again.'),
    (36, 2, 'A Berry that restores 10 HP when held.'),
    (37, 2, 'Raises the Attack of a Pokémon in battle.'),
    (38, 2, 'A folding bicycle that is faster than walking.');

------------------------------------------------------------------------------------------------------------------
-- Regions and locations
------------------------------------------------------------------------------------------------------------------

-- lower(name) names the map drawable (kanto.png, johto.png, 320 x 240 pixels).
INSERT INTO regions (region_id, name) VALUES
    (1, 'Kanto'), (2, 'Johto');

-- coords 'x,y' in map pixels; NULL = no marker on the map.
INSERT INTO locations (location_id, region_id, name, coords) VALUES
    (1, 1, 'Pallet Town', '60,200'),
    (2, 1, 'Route 1', '60,165'),
    (3, 1, 'Viridian City', '60,130'),
    (4, 1, 'Route 2', '60,100'),
    (5, 1, 'Viridian Forest', '60,75'),
    (6, 1, 'Pewter City', '60,45'),
    (7, 1, 'Vermilion City', '200,170'),
    (8, 1, 'Indigo Plateau', '20,30'),
    (9, 1, 'Silph Co.', NULL),
    (10, 2, 'New Bark Town', '280,140'),
    (11, 2, 'Route 29', '240,140'),
    (12, 2, 'Cherrygrove City', '200,150'),
    (13, 2, 'Route 30', '200,110'),
    (14, 2, 'Union Cave', '170,190'),
    (15, 2, 'Olivine City', '80,120'),
    (16, 2, 'Lake of Rage', '190,30');

INSERT INTO item_location_methods (item_location_method_id, name) VALUES
    (1, 'Field'), (2, 'Hidden'), (3, 'Gift');

-- version_id: comma list of versions (never NULL). Shops have is_shop = 1 and no method.
INSERT INTO item_location (item_location_id, item_id, location_id, version_id, is_shop, item_location_method_id) VALUES
    (1, 27, 2, '1,2', 0, 3),      -- Potion, Route 1, gift
    (2, 4, 5, '1,2', 0, 1),       -- Poké Ball, Viridian Forest
    (3, 27, 5, '1,2', 0, 2),      -- Potion, Viridian Forest, hidden
    (4, 4, 3, '1,2', 1, NULL),    -- Viridian City shop
    (5, 27, 3, '1,2', 1, NULL),
    (6, 4, 12, '3,4', 1, NULL),   -- Cherrygrove City shop
    (7, 27, 12, '3,4', 1, NULL),
    (8, 36, 13, '3,4', 0, 1);     -- Oran Berry, Route 30

------------------------------------------------------------------------------------------------------------------
-- Encounters
------------------------------------------------------------------------------------------------------------------

INSERT INTO pokemon_location_methods (pokemon_location_method_id, name, description) VALUES
    (1, 'Walking', 'Walking in tall grass or a cave'),
    (2, 'Old Rod', 'Fishing with an Old Rod'),
    (3, 'Good Rod', 'Fishing with a Good Rod'),
    (4, 'Surfing', 'Surfing on water'),
    (5, 'Gift', 'Received as a gift');

INSERT INTO pokemon_location_rarity (pokemon_location_rarity_id, name) VALUES
    (1, 'Common'), (2, 'Uncommon'), (3, 'Rare'), (4, 'Limited');

INSERT INTO pokemon_location_area (pokemon_location_area_id, name) VALUES
    (1, '1F'), (2, 'B2F');

-- 'Misc' conditions are shown as text, the others as icons.
INSERT INTO pokemon_location_condition (pokemon_location_condition_id, name) VALUES
    (1, 'Time'), (2, 'Season'), (3, 'Misc');

INSERT INTO pokemon_location_condition_value (pokemon_location_condition_value_id, pokemon_location_condition_id, name) VALUES
    (1, 1, 'Morning'), (2, 1, 'Day'), (3, 1, 'Night'),
    (4, 2, 'Spring'), (5, 2, 'Summer'), (6, 2, 'Autumn'), (7, 2, 'Winter'),
    (8, 3, 'Friday');

-- version_id and pokemon_location_condition_value_id: comma lists ('' = no condition).
INSERT INTO pokemon_location (pokemon_location_id, pokemon_id, location_id, generation_id, version_id,
        pokemon_location_area_id, pokemon_location_method_id, pokemon_location_rarity_id,
        pokemon_location_condition_value_id, min_level, max_level) VALUES
    (1, 1, 1, 3, '1,2', NULL, 5, 4, '', 5, 5),        -- Bulbasaur, Pallet Town, gift
    (2, 1, 1, 4, '3,4', NULL, 5, 4, '', 5, 5),
    (3, 129, 1, 3, '1,2', NULL, 2, 1, '', 5, 5),      -- Magikarp, Pallet Town, Old Rod
    (4, 25, 5, 3, '1,2', NULL, 1, 3, '', 3, 5),       -- Pikachu, Viridian Forest
    (5, 25, 5, 4, '3,4', NULL, 1, 2, '1,2', 4, 6),    -- ... mornings and days
    (6, 129, 7, 3, '1,2', NULL, 2, 1, '', 5, 5),      -- Vermilion City
    (7, 130, 7, 4, '3,4', NULL, 3, 3, '', 15, 25),
    (8, 131, 9, 3, '1,2', NULL, 5, 4, '', 25, 25),    -- Lapras, Silph Co., gift
    (9, 95, 14, 4, '3,4', 1, 1, 1, '', 4, 8),         -- Onix, Union Cave 1F
    (10, 131, 14, 4, '3,4', 2, 4, 4, '8', 20, 20),    -- Lapras, Union Cave B2F, Fridays
    (11, 129, 14, 4, '3,4', 2, 2, 1, '', 10, 10),
    (12, 129, 16, 4, '3,4', NULL, 2, 1, '', 10, 10),  -- Lake of Rage
    (13, 130, 16, 4, '3,4', NULL, 3, 3, '3', 20, 30),   -- ... at night
    (14, 130, 16, 4, '3,4', NULL, 4, 4, '', 30, 30),  -- the red Gyarados
    (15, 129, 12, 4, '3,4', NULL, 2, 1, '', 10, 10),  -- Cherrygrove City
    (16, 129, 15, 4, '3,4', NULL, 2, 1, '', 10, 10);  -- Olivine City

------------------------------------------------------------------------------------------------------------------
-- Gym leaders and Elite Four
------------------------------------------------------------------------------------------------------------------

-- image: file name under imgs/badges/.
INSERT INTO badges (badge_id, name, image) VALUES
    (1, 'Boulder Badge', 'boulder.png'), (2, 'Thunder Badge', 'thunder.png'), (3, 'Mineral Badge', 'mineral.png');

-- image: file name under imgs/gym_leader/. type_id -1 = Mixed.
INSERT INTO gym_leaders (gym_leader_id, version_group_id, name, image, location_id, badge_id, type_id, position,
        is_rematch, rematch_call_day, rematch_location) VALUES
    (1, 2, 'Jasmine', 'jasmine.png', 15, 3, 9, 6, 0, NULL, NULL),
    (2, 2, 'Jasmine', 'jasmine.png', 15, 3, 9, 6, 1, 'Tuesday afternoon', 'Olivine Lighthouse'),
    (3, 2, 'Lt. Surge', 'lt_surge.png', 7, 2, 13, 11, 0, NULL, NULL),
    (4, 1, 'Brock', 'brock.png', 6, 1, 6, 1, 0, NULL, NULL),
    (5, 1, 'Lt. Surge', 'lt_surge.png', 7, 2, 13, 3, 0, NULL, NULL);

INSERT INTO gym_leader_pokemon (gym_leader_id, pokemon_id, level) VALUES
    (1, 81, 30), (1, 81, 30), (1, 208, 35),
    (2, 82, 52), (2, 82, 52), (2, 208, 56),
    (3, 26, 51), (3, 82, 47),
    (4, 95, 14),
    (5, 25, 18), (5, 26, 24);

-- image: file name under imgs/elite_four/. information is shown for champions (never NULL).
INSERT INTO elite_four (elite_four_id, version_group_id, name, image, type_id, position, is_champion, is_rematch,
        information) VALUES
    (1, 2, 'Bruno', 'bruno.png', 2, 3, 0, 0, ''),
    (2, 2, 'Karen', 'karen.png', 17, 4, 0, 0, ''),
    (3, 2, 'Lance', 'lance.png', 16, 5, 1, 0,
        'The Champion of the Indigo Plateau. He first meets you at the Lake of Rage and helps you in Mahogany Town.'),
    (4, 1, 'Lorelei', 'lorelei.png', 15, 1, 0, 0, ''),
    (5, 1, 'Bruno', 'bruno.png', 2, 2, 0, 0, ''),
    (6, 1, 'Blue', 'blue.png', -1, 5, 1, 0,
        'Your rival became Champion just before you. His team depends on the starter you chose; this is the team he uses when you chose Squirtle.'),
    (7, 1, 'Lorelei', 'lorelei.png', 15, 1, 0, 1, '');

INSERT INTO elite_four_pokemon (elite_four_id, pokemon_id, level) VALUES
    (1, 95, 43),
    (2, 197, 42),
    (3, 130, 44),
    (4, 131, 54),
    (5, 95, 51), (5, 95, 54),
    (6, 3, 63), (6, 130, 59),
    (7, 131, 66);

-- items, moves and abilities
-- Trump Card came in Generation IV: Eevee learns it by level-up in HeartGold/SoulSilver, and no Pokémon in
-- FireRed/LeafGreen does.
INSERT INTO moves (move_id, name, type_id, damage_class_id, generation_id, power, accuracy, pp, effect_chance,
        description) VALUES
    (376, 'Trump Card', 1, 3, 4, NULL, NULL, 5, NULL, 'The fewer PP this move has left, the greater its power.');

INSERT INTO pokemon_moves (pokemon_id, move_id, pokemon_move_method_id, version_group_id, level) VALUES
    (133, 376, 1, '2', 57);

-- gyms
-- HeartGold/SoulSilver: Blue leads the Viridian City Gym with a mixed team (type_id -1).
INSERT INTO badges (badge_id, name, image) VALUES
    (4, 'Earth Badge', 'earth.png');

INSERT INTO gym_leaders (gym_leader_id, version_group_id, name, image, location_id, badge_id, type_id, position,
        is_rematch, rematch_call_day, rematch_location) VALUES
    (6, 2, 'Blue', 'blue.png', 3, 4, -1, 16, 0, NULL, NULL);

INSERT INTO gym_leader_pokemon (gym_leader_id, pokemon_id, level) VALUES
    (6, 130, 58);
