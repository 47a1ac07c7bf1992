// Stand-in for material file picker's FileTypeUtils (com.nbsp.materialfilepicker.utils, not
// served): a file's type from its extension (folders are DIRECTORY, unknown files DOCUMENT), with
// the type's icon and description; the art and texts are the app's (res/values/local.xml).
package com.nbsp.materialfilepicker.utils;

import com.frankklein.tubevideo.player.R;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public class FileTypeUtils {

    public enum FileType {
        DIRECTORY(R.drawable.ic_type_folder, R.string.type_directory),
        DOCUMENT(R.drawable.ic_type_file, R.string.type_document),
        VIDEO(R.drawable.ic_type_file, R.string.type_video, "mp4", "mkv", "avi", "3gp", "webm", "mov", "flv", "wmv", "m4v", "ts"),
        AUDIO(R.drawable.ic_type_file, R.string.type_audio, "mp3", "m4a", "aac", "wav", "ogg", "flac"),
        IMAGE(R.drawable.ic_type_file, R.string.type_image, "jpg", "jpeg", "png", "gif", "bmp", "webp");

        private final int icon;
        private final int description;
        private final String[] extensions;

        FileType(int icon, int description, String... extensions) {
            this.icon = icon;
            this.description = description;
            this.extensions = extensions;
        }

        public int getIcon() {
            return icon;
        }

        public int getDescription() {
            return description;
        }
    }

    public static FileType getFileType(File file) {
        if (file.isDirectory()) return FileType.DIRECTORY;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        for (FileType type : FileType.values()) {
            if (Arrays.asList(type.extensions).contains(ext)) return type;
        }
        return FileType.DOCUMENT;
    }
}
