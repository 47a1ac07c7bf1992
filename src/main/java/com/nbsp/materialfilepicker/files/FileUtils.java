/*
 * Provides directory-listing and parent-path helpers for moving through the file system.
 */
package com.nbsp.materialfilepicker.files;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils {
    public static List<File> listFilesSorted(String path, FileFilter fileFilter) {
        File[] filesArray = new File(path).listFiles(fileFilter);
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // becomes an empty list.
        List<File> files = filesArray == null
                ? new ArrayList<File>()
                : Arrays.asList(filesArray);
        Collections.sort(files, new FileComparator());

        return files;
    }

    public static String getParentPath(String path) {
        String parentPath;
        String substring = path.replace("/", "");
        // Counts slashes by length difference: "/sdcard" has one, so its parent is "/";
        // "/storage/emulated/0" cuts to "/storage/emulated", which then jumps up to "/storage".
        if (path.length() - substring.length() <= 1) {
            parentPath = "/";
        } else {
            parentPath = path.substring(0, path.lastIndexOf("/"));
            if (parentPath.equals("/storage/emulated")) {
                parentPath = "/storage";
            }
        }

        return parentPath;
    }
}
