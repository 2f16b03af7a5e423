/*
 * Keeps byte arrays in files under file_cache in the app's cache directory, one file per key,
 * named by the key's MD5 hex. The one instance is made lazily from App.getInstance(), so
 * getInstance must not run before App.onCreate. save and load are synchronized on that instance.
 */
package com.dalrania.android.utility;

import com.dalrania.android.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * Bytes kept in files of the app's cache directory, one file per key (named by md5Key).
 */
public class FileCache {

  private static FileCache instance;

  public final File directory;

  protected FileCache(File directory) {
    this.directory = directory;
  }

  public static synchronized FileCache getInstance() {
    if (instance == null) {
      instance = new FileCache(new File(App.getInstance().getCacheDir(), "file_cache"));
    }
    return instance;
  }

  public static String md5Key(String key) {
    try {
      return HexEncoder.encode(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")));
    } catch (Exception e) {
      // If MD5 fails, the key's hashCode is used, so different keys may then share a file.
      return String.valueOf(key.hashCode());
    }
  }

  public synchronized boolean save(String key, byte[] data) {
    // The directory is made on the first save; if it cannot be made, save returns false.
    if (!directory.exists() && !directory.mkdirs()) {
      return false;
    }
    // A file already saved under the key is overwritten.
    try (FileOutputStream out = new FileOutputStream(new File(directory, md5Key(key)))) {
      out.write(data);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * The saved bytes, or null when nothing is saved under the key.
   */
  public synchronized byte[] load(String key) {
    File file = new File(directory, md5Key(key));
    if (!file.isFile()) {
      return null;
    }
    byte[] data = new byte[(int) file.length()];
    try (FileInputStream in = new FileInputStream(file)) {
      int read = 0;
      // Loops because one read may return fewer bytes than asked; it stops early at end of stream.
      while (read < data.length) {
        int n = in.read(data, read, data.length - read);
        if (n < 0) break;
        read += n;
      }
      return data;
    } catch (IOException e) {
      return null;
    }
  }
}
