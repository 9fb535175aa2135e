package com.torsatec.kinfoc;

import java.io.File;

/**
 * One file part of a multipart post: the file and the form field name it is sent under.
 */
public class FormFile {
	private File mFile;
	private String mFormName;

	public File getFile() {
		return mFile;
	}

	public void setFile(File file) {
		mFile = file;
	}

	public String getFormName() {
		return mFormName;
	}

	public void setFormName(String formName) {
		mFormName = formName;
	}
}
