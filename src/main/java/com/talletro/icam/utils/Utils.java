package com.talletro.icam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.talletro.icam.model.AlbumEntity;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the camera app: logging, JSON to bean, the stored password's cipher, and the album
 * (snapshots kept per camera under files/album/<device id>/, named by their time).
 */
public class Utils {

	private static final String FILE_TIME = "yyyy-MM-dd_HH-mm-ss";

	public static void sysoInfo(String msg) {
		Log.i("ICam", String.valueOf(msg));
	}

	/** The text of the first <name> element of a camera's XML reply, else its name="..." attribute, else "". */
	public static String getParamFromXml(String xml, String name) {
		if (xml == null) {
			return "";
		}
		Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>([^<]*)</" + name + ">").matcher(xml);
		if (m.find()) {
			return m.group(1).trim();
		}
		m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	/** The motion areas ("left,top,right,bottom") of a camera's XML reply, at most max of them. */
	public static String[] getMotionArea(String xml, int max) {
		List<String> areas = new ArrayList<String>();
		Matcher m = Pattern.compile("<area>([^<]+)</area>").matcher(xml == null ? "" : xml);
		while (areas.size() < max && m.find()) {
			areas.add(m.group(1).trim());
		}
		return areas.toArray(new String[0]);
	}

	/** Fills a new cls from the JSON object's keys of the same names as its fields; null if json is not one. */
	public static Object parseBean(Class cls, String json) {
		try {
			JSONObject object = new JSONObject(json);
			Object bean = cls.newInstance();
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == int.class) {
					field.setInt(bean, object.getInt(field.getName()));
				} else if (type == long.class) {
					field.setLong(bean, object.getLong(field.getName()));
				} else if (type == boolean.class) {
					field.setBoolean(bean, object.getBoolean(field.getName()));
				} else {
					field.set(bean, object.getString(field.getName()));
				}
			}
			return bean;
		} catch (Exception e) {
			return null;
		}
	}

	/** AES with the key's SHA-256; the text is Base64. "" stays "", text that does not decrypt gives null. */
	public static String decrypt(String data, String key) {
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	public static String encrypt(String data, String key) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key)
					.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"));
		return cipher;
	}

	private static File albumDir(Context context) {
		return new File(context.getFilesDir(), "album");
	}

	/** The camera's pictures, newest first. */
	private static File[] pictures(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files, Collections.reverseOrder());
		return files;
	}

	/** The camera's newest picture, or null. */
	public static Bitmap getSnapshot(String deviceId, Context context) {
		File[] files = pictures(new File(albumDir(context), deviceId));
		return files.length == 0 ? null : BitmapFactory.decodeFile(files[0].getPath());
	}

	/** Keeps the picture in the camera's album; answers its path. */
	public static String saveSnapshot(Context context, String deviceId, Bitmap bitmap) throws IOException {
		File dir = new File(albumDir(context), deviceId);
		dir.mkdirs();
		File file = new File(dir, new SimpleDateFormat(FILE_TIME, Locale.ENGLISH).format(new Date()) + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	/** The album, one entry a camera (its newest picture), newest camera first. */
	public static List<AlbumEntity> getAlbumList(Context context) {
		List<AlbumEntity> list = new ArrayList<AlbumEntity>();
		for (File dir : pictures(albumDir(context))) {
			File[] files = pictures(dir);
			if (files.length > 0) {
				String name = files[0].getName();
				String time;
				try {
					time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(
							new SimpleDateFormat(FILE_TIME, Locale.ENGLISH).parse(name));
				} catch (ParseException e) {
					continue;
				}
				list.add(new AlbumEntity(dir.getName(), files[0].getPath(), name, time));
			}
		}
		Collections.sort(list, new Comparator<AlbumEntity>() {
			@Override
			public int compare(AlbumEntity a, AlbumEntity b) {
				return b.getTime().compareTo(a.getTime());
			}
		});
		return list;
	}
}
