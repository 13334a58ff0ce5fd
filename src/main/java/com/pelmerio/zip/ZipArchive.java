package com.pelmerio.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipArchive {
	
	public ZipArchive() {
		
	}
	
	private void addFile(ZipOutputStream zip, File file, String nameWithPath) throws IOException {
		byte[] buffer = new byte[4096];
		int length;

		// A file that cannot be read fails the whole compress, and the stream is closed either way.
		FileInputStream fis = new FileInputStream(file);
		BufferedInputStream bis = new BufferedInputStream(fis, 4096);
		try {
			ZipEntry entry = new ZipEntry(nameWithPath);
			zip.putNextEntry(entry);
			while ((length = bis.read(buffer, 0, 4096)) != -1) {
				zip.write(buffer, 0, length);
			}
		} finally {
			bis.close();
		}
	}
	
	private void addDirectory(ZipOutputStream zip, File folder, String path) throws IOException {
		File[] fileList = folder.listFiles();

		// listFiles gives null for an unreadable folder, which fails the compress as an unreadable
		// file does.
		if (fileList == null) throw new IOException("cannot list " + folder.getPath());
		
		for (File file : fileList) {
			if (file.isDirectory()) {
				// Directory entries end in "/", which is how ZIP marks them; paths are relative to
				// the top folder passed in.
				String nameWithPath = path + file.getName() + "/";
				ZipEntry entry = new ZipEntry(nameWithPath);
				zip.putNextEntry(entry);
				addDirectory(zip, file, nameWithPath);
			} else {
				String nameWithPath = path + file.getName();
				addFile(zip, file, nameWithPath);
			}
		}
	}

	public void compress(File[] files, File output) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(output)));
		
		try {
			ZipEntry entry;
			
			for (File file : files) {
				if (file.isDirectory()) {
					String path = file.getName() + "/";
					entry = new ZipEntry(path);
					zip.putNextEntry(entry);
					addDirectory(zip, file, path);
				} else {
					addFile(zip, file, file.getName());
				}
			}
			
		} finally {
			// Closing writes the central directory; without it the output is not a valid ZIP.
			zip.close();	
		}
	}
	
	public void extract(File output, File file) throws IOException {
		extract(output, file, null);
	}
	
	/**
	 * Extracts all files in the compressed file named <strong>file</strong> into directory
	 * named <strong>output</strong>.
	 * 
	 * @param output destination.
	 * @param file source.
	 * @param listener notified for each extracted file, may be null.
	 * @throws IOException when the archive cannot be read or a file cannot be written.
	 */
	public void extract(File output, File file, OnExtractListener listener) throws IOException {
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
		ZipEntry zipEntry;
		
		try {
			while ((zipEntry = zis.getNextEntry()) != null) {
				File newFile = new File(output, zipEntry.getName());

				// skip entries that would be written outside the destination
				if (!newFile.getCanonicalPath().startsWith(output.getCanonicalPath() + File.separator)) {
					continue;
				}
				
				if (zipEntry.isDirectory()) {
					newFile.mkdirs();
				} else {
					// Zips often have no entry for a file's folder, so it is made here.
					newFile.getParentFile().mkdirs();
					int read;
					byte[] buffer = new byte[4096];
					FileOutputStream fos = new FileOutputStream(newFile);

					try {
						// For the current entry, read returns -1 at the entry's end, not at
						// the end of the archive.
						while ((read = zis.read(buffer)) != -1) {
							fos.write(buffer, 0, read);
						}
					} finally {
						fos.close();
					}
					
					if (listener != null) {
						// A file that failed to write has thrown above, so the listener gets
						// only written files.
						listener.onExtractFile(newFile);
					}
				}
			}
		} finally {
			zis.close();
		}
	}
	
	public interface OnExtractListener {
		
		public void onExtractFile(File file);
		
	}
}
