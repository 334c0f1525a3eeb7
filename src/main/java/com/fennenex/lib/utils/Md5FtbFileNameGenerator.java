package com.fennenex.lib.utils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk-cache file name for an image: the lowercase hexadecimal MD5 of its URL (32 characters),
 * so the same URL always maps to the same file in the image cache folder.
 */
public class Md5FtbFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(imageUri.getBytes(StandardCharsets.UTF_8));
			StringBuilder name = new StringBuilder(hash.length * 2);
			for (byte b : hash)
				name.append(String.format("%02x", b & 0xff));
			return name.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java runtime provides MD5.
			throw new IllegalStateException(e);
		}
	}
}
