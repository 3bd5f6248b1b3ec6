/*
 * File helpers: one method either serializes an object to a path or reads one back, depending on
 * whether an object is passed; another deletes a directory tree depth first.
 */
package com.weldera.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileHandler {

	/**
	 * object 不为 null 时写入文件，为 null 时读出文件中的对象
	 */
	public static synchronized Object synchronized_RW_Object(String path, Object object) {
		try {
			// A static synchronized method locks on the class, so two calls never overlap. Any
			// exception, including a missing file, yields null.
			if (object != null) {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
				try {
					out.writeObject(object);
				} finally {
					out.close();
				}
				return object;
			}
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static void deleteDirectory(String path) {
		File dir = new File(path);
		// listFiles gives null for a plain file or a missing path, which ends the recursion;
		// delete then removes that file, or a directory once it is empty.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDirectory(file.getPath());
			}
		}
		dir.delete();
	}
}
