/*
 * Creates the missing parent folders for a file path.
 */
package com.yy.yyplaysdk;

import java.io.File;

public class FileUtils {

    /** Creates the folders that the file at path will sit in. */
    public static void ensureParentDirs(String path) {
        File parent = new File(path).getParentFile();
        // A path with no parent part, such as "a.txt", has a null parent, and nothing is created.
        // The result of mkdirs is not checked.
        if (parent != null) {
            parent.mkdirs();
        }
    }
}
