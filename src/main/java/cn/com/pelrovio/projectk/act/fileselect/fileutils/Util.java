package cn.com.pelrovio.projectk.act.fileselect.fileutils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The MIME types the file picker asks the media store for.
 */
public class Util {

	/** 文档：Word、Excel、PowerPoint、PDF、文本 */
	public static final Set<String> sDocMimeTypesSet = new HashSet<String>(Arrays.asList(
			"text/plain",
			"application/pdf",
			"application/msword",
			"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
			"application/vnd.ms-excel",
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
			"application/vnd.ms-powerpoint",
			"application/vnd.openxmlformats-officedocument.presentationml.presentation"));

	/** 压缩包 */
	public static final Set<String> sZipFileMimeType = new HashSet<String>(Arrays.asList(
			"application/zip",
			"application/x-zip-compressed",
			"application/rar",
			"application/x-rar-compressed",
			"application/x-7z-compressed"));
}
