-- Tables of the bundled database Pokeinfo_v10.sqlite (the build turns src/main/sql/*.sql into it).

PRAGMA user_version = 10;

CREATE TABLE abilities (
    ability_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    description TEXT,
    generation_id INTEGER NOT NULL
);

CREATE TABLE badges (
    badge_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    image TEXT
);

CREATE TABLE damage_class (
    damage_class_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);

CREATE TABLE egg_groups (
    egg_group_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);

CREATE TABLE elite_four (
    elite_four_id INTEGER PRIMARY KEY,
    version_group_id INTEGER NOT NULL,
    name TEXT NOT NULL,
    image TEXT,
    type_id INTEGER,
    position INTEGER,
    is_champion INTEGER NOT NULL DEFAULT 0,
    is_rematch INTEGER NOT NULL DEFAULT 0,
    information TEXT NOT NULL DEFAULT ''
);

CREATE TABLE elite_four_pokemon (
    elite_four_id INTEGER NOT NULL,
    pokemon_id INTEGER NOT NULL,
    level INTEGER
);

CREATE TABLE evolution_trigger (
    evolution_trigger_id INTEGER PRIMARY KEY,
    identifier TEXT NOT NULL
);

CREATE TABLE generations (
    generation_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);

CREATE TABLE gym_leader_pokemon (
    gym_leader_id INTEGER NOT NULL,
    pokemon_id INTEGER NOT NULL,
    level INTEGER
);

CREATE TABLE gym_leaders (
    gym_leader_id INTEGER PRIMARY KEY,
    version_group_id INTEGER NOT NULL,
    name TEXT NOT NULL,
    image TEXT,
    location_id INTEGER NOT NULL,
    badge_id INTEGER NOT NULL,
    type_id INTEGER,
    position INTEGER,
    is_rematch INTEGER NOT NULL DEFAULT 0,
    rematch_call_day TEXT,
    rematch_location TEXT
);

CREATE TABLE item_categories (
    item_category_id INTEGER PRIMARY KEY,
    item_pocket_id INTEGER NOT NULL,
    name TEXT NOT NULL
);

CREATE TABLE item_descriptions (
    item_id INTEGER NOT NULL,
    version_group_id INTEGER NOT NULL,
    description TEXT,
    PRIMARY KEY (item_id, version_group_id)
);

CREATE TABLE item_location (
    item_location_id INTEGER PRIMARY KEY,
    item_id INTEGER NOT NULL,
    location_id INTEGER NOT NULL,
    version_id TEXT NOT NULL,
    is_shop INTEGER NOT NULL DEFAULT 0,
    item_location_method_id INTEGER
);

CREATE TABLE item_location_methods (
    item_location_method_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);

CREATE TABLE item_pockets (
    item_pocket_id INTEGER PRIMARY KEY,
    identifier TEXT NOT NULL,
    name TEXT NOT NULL
);

CREATE TABLE items (
    item_id INTEGER PRIMARY KEY,
    item_category_id INTEGER NOT NULL,
    identifier TEXT NOT NULL,
    name TEXT NOT NULL,
    cost INTEGER
);

CREATE TABLE locations (
    location_id INTEGER PRIMARY KEY,
    region_id INTEGER NOT NULL,
    name TEXT NOT NULL,
    coords TEXT
);

CREATE TABLE machines (
    item_id INTEGER NOT NULL,
    version_group_id INTEGER NOT NULL,
    move_id INTEGER NOT NULL,
    machine_number INTEGER NOT NULL,
    PRIMARY KEY (item_id, version_group_id)
);

CREATE TABLE moves (
    move_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    type_id INTEGER NOT NULL,
    damage_class_id INTEGER NOT NULL,
    generation_id INTEGER NOT NULL,
    power INTEGER,
    accuracy INTEGER,
    pp INTEGER,
    effect_chance INTEGER,
    description TEXT
);

CREATE TABLE natures (
    nature_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    increased_stat_id INTEGER NOT NULL,
    decreased_stat_id INTEGER NOT NULL
);

CREATE TABLE pokedex (
    pokedex_id INTEGER PRIMARY KEY,
    identifier TEXT NOT NULL,
    name TEXT NOT NULL,
    version_id TEXT,
    is_main_series INTEGER NOT NULL DEFAULT 1
);

CREATE TABLE pokemon (
    pokemon_id INTEGER PRIMARY KEY,
    pokemon_species_id INTEGER NOT NULL,
    height INTEGER,
    weight INTEGER,
    base_experience INTEGER,
    is_default INTEGER NOT NULL DEFAULT 1
);

CREATE TABLE pokemon_abilities (
    pokemon_id INTEGER NOT NULL,
    ability_id INTEGER NOT NULL,
    is_hidden INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (pokemon_id, ability_id)
);

CREATE TABLE pokemon_dex_numbers (
    pokemon_species_id INTEGER NOT NULL,
    pokedex_id INTEGER NOT NULL,
    pokedex_number INTEGER NOT NULL,
    PRIMARY KEY (pokemon_species_id, pokedex_id)
);

CREATE TABLE pokemon_egg_groups (
    pokemon_species_id INTEGER NOT NULL,
    egg_group_id INTEGER NOT NULL,
    PRIMARY KEY (pokemon_species_id, egg_group_id)
);

CREATE TABLE pokemon_evolution (
    pokemon_evolution_id INTEGER PRIMARY KEY,
    pokemon_species_id INTEGER NOT NULL,
    evolution_trigger_id INTEGER NOT NULL,
    trigger_item_id INTEGER,
    minimum_level INTEGER,
    time_of_day TEXT,
    known_move_id INTEGER,
    known_move_type_id INTEGER,
    location_id INTEGER,
    held_item_id INTEGER,
    party_pokemon_species_id INTEGER,
    minimum_happiness INTEGER,
    minimum_affection INTEGER,
    minimum_beauty INTEGER
);

CREATE TABLE pokemon_forms (
    pokemon_form_id INTEGER PRIMARY KEY,
    pokemon_id INTEGER NOT NULL,
    form_identifier TEXT,
    name TEXT,
    form_order INTEGER NOT NULL DEFAULT 1,
    is_default INTEGER NOT NULL DEFAULT 1,
    is_mega INTEGER NOT NULL DEFAULT 0,
    mega_stone_item_id INTEGER
);

CREATE TABLE pokemon_location (
    pokemon_location_id INTEGER PRIMARY KEY,
    pokemon_id INTEGER NOT NULL,
    location_id INTEGER NOT NULL,
    generation_id INTEGER NOT NULL,
    version_id TEXT NOT NULL,
    pokemon_location_area_id INTEGER,
    pokemon_location_method_id INTEGER NOT NULL,
    pokemon_location_rarity_id INTEGER NOT NULL,
    pokemon_location_condition_value_id TEXT NOT NULL DEFAULT '',
    min_level INTEGER,
    max_level INTEGER
);

CREATE TABLE pokemon_location_area (
    pokemon_location_area_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);

CREATE TABLE pokemon_location_condition (
    pokemon_location_condition_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);

CREATE TABLE pokemon_location_condition_value (
    pokemon_location_condition_value_id INTEGER PRIMARY KEY,
    pokemon_location_condition_id INTEGER NOT NULL,
    name TEXT NOT NULL
);

CREATE TABLE pokemon_location_methods (
    pokemon_location_method_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    description TEXT
);

CREATE TABLE pokemon_location_rarity (
    pokemon_location_rarity_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);

CREATE TABLE pokemon_move_methods (
    pokemon_move_method_id INTEGER PRIMARY KEY,
    identifier TEXT NOT NULL
);

CREATE TABLE pokemon_moves (
    pokemon_id INTEGER NOT NULL,
    move_id INTEGER NOT NULL,
    pokemon_move_method_id INTEGER NOT NULL,
    version_group_id TEXT NOT NULL,
    level INTEGER
);

CREATE TABLE pokemon_species (
    pokemon_species_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    genus TEXT,
    evolution_chain_id INTEGER,
    position INTEGER,
    is_baby INTEGER NOT NULL DEFAULT 0,
    gender_rate INTEGER,
    capture_rate INTEGER,
    base_happiness INTEGER,
    hatch_counter INTEGER,
    growth_rate TEXT
);

CREATE TABLE pokemon_stats (
    pokemon_id INTEGER NOT NULL,
    stat_id INTEGER NOT NULL,
    base_value INTEGER NOT NULL,
    effort INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (pokemon_id, stat_id)
);

CREATE TABLE pokemon_types (
    pokemon_id INTEGER NOT NULL,
    type_id INTEGER NOT NULL,
    slot INTEGER NOT NULL,
    PRIMARY KEY (pokemon_id, slot)
);

CREATE TABLE regions (
    region_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);

CREATE TABLE stats (
    stat_id INTEGER PRIMARY KEY,
    short_name TEXT NOT NULL,
    is_battle_only INTEGER NOT NULL DEFAULT 0
);

CREATE TABLE type_efficacy (
    damage_type_id INTEGER NOT NULL,
    target_type_id INTEGER NOT NULL,
    damage_factor INTEGER NOT NULL,
    PRIMARY KEY (damage_type_id, target_type_id)
);

CREATE TABLE types (
    type_id INTEGER PRIMARY KEY,
    identifier TEXT NOT NULL,
    name TEXT NOT NULL
);

CREATE TABLE version_groups (
    version_group_id INTEGER PRIMARY KEY,
    identifier TEXT NOT NULL,
    position INTEGER NOT NULL
);

CREATE TABLE versions (
    version_id INTEGER PRIMARY KEY,
    version_group_id INTEGER NOT NULL,
    name TEXT NOT NULL
);
