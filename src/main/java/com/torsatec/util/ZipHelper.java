/*
 * Builds zip archives either from a flat list of files or from a file or directory tree that is
 * walked recursively. zipFolder opens the output stream and passes it to zipFiles, which adds one
 * entry per file and one per empty directory, named relative to the parent of the source path.
 */
package com.torsatec.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 使用zip进行压缩的辅助类
 */

public class ZipHelper {

    /**
     * 压缩zip文件
     * @param arrFiles 要压缩的源文件的数组
     * @param zipFileName 压缩后的文件
     * @return
     */
    public static boolean CreateZipFiles(File[] arrFiles, File zipFileName) {
        try {
            final int buff_len = 1024;
            byte[] buff = new byte[buff_len];
            // Entries use only each file's name, so two files with the same name from different
            // folders make putNextEntry throw a duplicate-entry ZipException, which is reported as
            // false.
            ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(zipFileName));
            try {
            for (int i = 0; i < arrFiles.length; i++) {
                // Missing files are skipped, so the call can succeed with fewer entries or with an
                // empty archive.
                if (!arrFiles[i].exists()) {
                    continue;
                }
                FileInputStream fi = new FileInputStream(arrFiles[i]);
                try {
                ZipEntry ze = new ZipEntry(arrFiles[i].getName());
                zo.putNextEntry(ze);
                int count;
                while ((count = fi.read(buff, 0, buff_len)) > 0) {
                    zo.write(buff, 0, count);
                }
                } finally {
                fi.close();
                }
            }
            zo.flush();
            } finally {
            zo.close();
            }
            return true;
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
        // Any IO failure gives false, and the output file may already exist partly written.
        return false;
    }
    
    /**
     * 把某个文件或文件夹压缩成zip文件
     * @param srcFilePath 要压缩的文件或文件夹
     * @param zipFilePath 压缩后的zip文件
     * @throws Exception 
     */
    public static void zipFolder(String srcFilePath, String zipFilePath) throws Exception {
    	// Null paths return without creating an output file.
    	if(srcFilePath == null || zipFilePath == null){
    		return;
    	}
    	 ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(
    			 zipFilePath));
         try {
         File file = new File(srcFilePath);
         // Entry names are relative to the source's parent, so /sdcard/logs gives folderPath
         // /sdcard/ and entries such as logs/a.txt.
         zipFiles(file.getParent() + File.separator, file.getName(), outZip);
         outZip.flush();
         } finally {
         outZip.close();
         }
    }
    
    /**
     * 压缩文件和文件夹
     * @param folderPath
     * @param filePath
     * @param zipOut
     * @throws Exception
     */
    private static void zipFiles(String folderPath, String filePath,
            ZipOutputStream zipOut) throws Exception {
        if (zipOut == null) {
            return;
        }
        File file = new File(folderPath + filePath);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(filePath);
            FileInputStream inputStream = new FileInputStream(file);
            try {
            zipOut.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[1024];
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                zipOut.write(buffer, 0, len);
            }
            } finally {
            inputStream.close();
            }
            return;
        }
        String fileList[] = file.list();
        // 如果没有字文件, 则添加进去即可
        if (fileList.length <= 0) {
            // The trailing separator marks the entry as a directory, so empty folders are kept in
            // the archive.
            ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
            zipOut.putNextEntry(zipEntry);
        }
        // 如果有字文件, 那递归之
        for (int i = 0; i < fileList.length; i++) {
            // Each recursive call keeps the same base folder, so every entry keeps its path
            // relative to that folder.
            zipFiles(folderPath, filePath + File.separator + fileList[i], zipOut);
        }
    }

}
