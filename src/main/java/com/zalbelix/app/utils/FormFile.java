package com.zalbelix.app.utils;

import java.io.File;

/**
 * One file part of a SocketHttpRequester upload: the file name sent, the file, the form field
 * name and the content type.
 */
public class FormFile {
	/**
	 * Name written into the part's filename field; it may differ from the file's own name.
	 */
	private String fileName;
	private File file;
	private String parameterName;
	/**
	 * Written unchanged as the part's Content-Type header.
	 */
	private String contentType;

	public FormFile(String fileName, File file, String parameterName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
}
