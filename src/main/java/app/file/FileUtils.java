/*
 * Offers static helpers for copying, appending, deleting, renaming and writing files and for
 * reading streams and assets, mostly reporting failure through a false, null or zero return
 * instead of a thrown exception. A single-file copy ends in writeStreamToPath, which delegates to
 * writeStreamToFile, so copies and stream writes share the same overwrite, parent-directory and
 * cleanup rules. Directory copy and delete recurse through their entries, and readAssetAsString
 * chains openAsset into readStreamToBytes. Streams opened here are closed in finally blocks;
 * streams passed in are closed only when the caller sets the close flag.
 */
package app.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.common.StringUtils;
import app.log.SdkLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    private static final String LOG_TAG = "FileUtils";

    /**
     * Lists image file extensions in lowercase and without a leading dot.
     */
    public final static String[] imageExtensions = new String[]{"png", "gif", "jpg", "ico",
            "tiff", "tif", "bmp", "dib", "jfif", "jpe", "jpeg"};

    /**
     * 文件追加
     */
    public static boolean appendFile(final String varSrcFileName, final String varDescFileName) {
        // Returns false for an empty name, a missing source or a directory source; the destination
        // is created if it does not exist.
        if (TextUtils.isEmpty(varSrcFileName)
                || TextUtils.isEmpty(varDescFileName)) {
            return false;
        }

        final File localSrcFile = new File(varSrcFileName);
        if (!localSrcFile.exists()) {
            return false;
        }

        if (localSrcFile.isDirectory()) {
            return false;
        }

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(localSrcFile));
            final File descFile = new File(varDescFileName);
            // The true flag opens the destination in append mode, so its existing bytes stay and
            // the source bytes follow them.
            out = new BufferedOutputStream(new FileOutputStream(descFile, true));
            // Copies in 51200-byte chunks; read returns -1 at end of stream, and only the c bytes
            // actually read are written.
            byte[] buffer = new byte[51200];

            int c;
            while ((c = in.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }

        } catch (Exception localException6) {
            // Any open, read or write failure yields false, while close failures in the finally
            // block are ignored and do not change the result.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException localIOException1) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException localIOException2) {
                }
            }
        }
        return true;
    }

    /**
     * Recursively copies a file or a directory tree, e.g. directory "a" holding "b.txt" copied to
     * "d" copies "a/b.txt" to "d/b.txt".
     */
    public static boolean copyFileOrDir(final String varSrcFileName,
                                        final String varDescFileName, final boolean varbOverwriteFlag) {

        if (TextUtils.isEmpty(varSrcFileName)
                || TextUtils.isEmpty(varDescFileName)) {
            return false;
        }

        final File file = new File(varSrcFileName);
        if (!file.exists()) {
            return false;
        }

        if (file.isDirectory()) {
            String newSrcFileName = varSrcFileName;
            String newDescFileName = varDescFileName;
            // A trailing separator lets child names be appended directly, so "a" and "a/" both
            // produce "a/b.txt".
            if (!varSrcFileName.endsWith(File.separator)) {
                newSrcFileName = varSrcFileName + File.separator;
            }
            if (!varDescFileName.endsWith(File.separator)) {
                newDescFileName = varDescFileName + File.separator;
            }

            final String[] subItems = file.list();
            boolean bSuccess = false;
            // A null listing gives false, while an empty directory gives true without creating any
            // destination directory.
            if (subItems != null) {
                bSuccess = true;

                for (final String item : subItems) {
                    // Because && short-circuits, once one entry fails no later entry is copied,
                    // though the loop keeps iterating.
                    bSuccess = (bSuccess && copyFileOrDir(newSrcFileName + item,
                            newDescFileName + item, varbOverwriteFlag));
                }
            }
            return bSuccess;
        } else {
            return copyFile(varSrcFileName, varDescFileName, varbOverwriteFlag);
        }
    }

    /**
     * Copies one regular file; varbOverwriteFlag decides whether an existing destination is
     * replaced.
     */
    public static boolean copyFile(final String varSrcFileName,
                                   final String varDescFileName, final boolean varbOverwriteFlag) {

        if (varSrcFileName == null || varDescFileName == null) {
            return false;
        }

        InputStream is = null;
        boolean bSuccess = false;
        boolean bIsCopyToSelf = true;

        try {
            final File file = new File(varSrcFileName);
            if (!(file.exists() && file.isFile())) {
                return false;
            }

            try {
                final File newFile = new File(varDescFileName);
                // Paths that resolve to the same canonical file, compared ignoring case, count as
                // success without writing, because opening the destination for output would
                // truncate the source.
                bIsCopyToSelf = (file.getCanonicalPath())
                        .equalsIgnoreCase(newFile.getCanonicalPath());
                if (bIsCopyToSelf) {
                    bSuccess = true;
                }
            } catch (final Exception e) {
                // If canonical paths cannot be resolved, nothing is written and the copy is still
                // reported as successful.
                bIsCopyToSelf = true;
                bSuccess = true;
            }

            if (!bIsCopyToSelf) {
                is = new FileInputStream(file);
                // The true flag makes writeStreamToFile close the input; varbOverwriteFlag becomes
                // its force flag and append is off.
                bSuccess = writeStreamToPath(varDescFileName, is, true, varbOverwriteFlag);
            }
        } catch (final Exception e) {
            bSuccess = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (final Exception localException9) {
                }
            }
        }
        return bSuccess;
    }

    /**
     * Returns true when the file has no parent, the parent already exists, or mkdirs creates it.
     */
    public static boolean createParentDir2(final File varFileName) {
        if (varFileName == null) {
            return false;
        }

        try {
            final File parent = varFileName.getParentFile();
            if (parent != null && !parent.exists()) {
                if (!parent.mkdirs()) {
                    return false;
                }
            }
            return true;
        } catch (final Exception e) {
            SdkLog.debug(LOG_TAG, "createParentDir()| error happened", e);
            return false;
        }
    }

    /**
     * Cuts the text from the last dot, e.g. "dir/a.tar.gz" becomes "dir/a.tar"; a dot only in a
     * directory name, as in "v1.2/file", leaves the path unchanged, and a null path comes back as
     * null.
     */
    public static String removeFileExtension(String path) {
        if (!hasFileExtension(path)) {
            return path;
        }
        if (path.lastIndexOf(".") < path.lastIndexOf(File.separator)) {
            return path;
        }
        String fileName = path.substring(0, path.lastIndexOf("."));
        return fileName;
    }

    /**
     * Deletes the contents but keeps the directory itself; failed deletes are ignored, so true
     * only means the target was an existing directory.
     */
    public static boolean clearDirectory(final File varTargetDir) {
        if (varTargetDir == null || !varTargetDir.exists()
                || !varTargetDir.isDirectory()) {
            return false;
        }

        final File[] files = varTargetDir.listFiles();
        if (files == null) {
            return true;
        }

        for (final File file : files) {
            if (file == null) {
                continue;
            }
            if (file.isDirectory()) {
                deleteFile(file);
            } else {
                file.delete();
            }
        }
        return true;
    }

    public static boolean clearDirectory(final String varTargetDir) {
        if (TextUtils.isEmpty(varTargetDir)) {
            return false;
        }
        return clearDirectory(new File(varTargetDir));
    }

    /**
     * Deletes a file or, depth first, a directory tree; the result is true whenever the target
     * existed, even if some delete calls fail.
     */
    public static boolean deleteFile(final File varTargetFile) {
        if (varTargetFile == null) {
            return false;
        }

        if (!varTargetFile.exists()) {
            return false;
        }

        // Children are removed first because File.delete fails on a non-empty directory.
        if (varTargetFile.isDirectory()) {
            final File[] files = varTargetFile.listFiles();
            if (files != null) {
                for (final File curFile : files) {
                    if (curFile == null) {
                        continue;
                    }
                    if (curFile.isDirectory()) {
                        deleteFile(curFile);
                    } else {
                        curFile.delete();
                    }
                }
            }
        }
        varTargetFile.delete();
        return true;
    }

    public static boolean deleteFile(final String varTargetDir) {
        if (varTargetDir == null) {
            return false;
        }
        return deleteFile(new File(varTargetDir));
    }

    /**
     * Returns an open asset stream the caller must close, or null when context or name is missing
     * or the asset cannot be opened.
     */
    public static InputStream openAsset(final Context context, final String varAssetFileName) {
        if (context == null || TextUtils.isEmpty(varAssetFileName)) {
            return null;
        }

        InputStream is = null;
        try {
            final AssetManager am = context.getAssets();
            is = am.open(varAssetFileName);
        } catch (final Exception e) {
            is = null;
        }

        return is;
    }

    /**
     * Reports the stream's available byte count as the size, and 0 when the file cannot be opened,
     * a null file included.
     */
    public static long getFileSize(final File varFile) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(varFile);
            return fis.available();
        } catch (Exception e) {
            return 0;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * True when the name holds a dot that is not its last character: "a.txt" and ".profile"
     * qualify, "a." and "name" do not.
     */
    public static boolean hasFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return fileName.contains(".") && !fileName.endsWith(".");
    }

    /**
     * Creates the directory and any missing ancestors, and also returns true when the path already
     * exists.
     */
    public static boolean createDirs(final String varDir) {
        if (StringUtils.isEmpty(varDir)) {
            return false;
        }

        boolean bResult = false;
        try {
            final File newDir = new File(varDir);
            if (!newDir.exists()) {
                if (!newDir.mkdirs()) {
                    return bResult;
                }
            }
            bResult = true;
            return bResult;
        } catch (final Exception e) {
            SdkLog.debug(LOG_TAG, "mkDirs()| error happened", e);
            return bResult;
        }
    }

    /**
     * Reads to end of stream in 8192-byte chunks; a read error returns null, and the input is
     * closed only when bCloseInputStream is true.
     */
    public static byte[] readStreamToBytes(
            final InputStream in, final boolean bCloseInputStream) {

        if (in == null) {
            return null;
        }

        byte[] data = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int num; (num = in.read(buf)) != -1; ) {
                baos.write(buf, 0, num);
            }

            data = baos.toByteArray();
            return data;
        } catch (final Exception e) {
            SdkLog.debug(LOG_TAG, "readByteArrayFromStream()| error happened", e);
        } finally {
            IoUtils.closeOutput(baos);
            if (bCloseInputStream) {
                IoUtils.closeInput(in);
            }
        }
        return data;
    }

    /**
     * 读取asset下的文件
     */
    public static String readAssetAsString(Context context, String varAssetFileName) {
        // A failed openAsset yields null, which readStreamToBytes passes back, so a missing asset
        // returns null instead of throwing.
        InputStream is = openAsset(context, varAssetFileName);
        byte[] data = readStreamToBytes(is, true);
        if (data == null) {
            return null;
        }
        // Decodes with the platform default charset.
        String str = new String(data);
        return str;
    }

    /**
     * Moves the source with File.renameTo; a missing source gives false, and an existing
     * destination blocks the rename unless varForceRenameFlag is set.
     */
    public static boolean renameFile(
            final String varSrcFile, final String varDescFile, final boolean varForceRenameFlag) {

        if (varSrcFile == null || varDescFile == null) {
            return false;
        }

        final File oldFile = new File(varSrcFile);
        final File newFile = new File(varDescFile);
        if (!oldFile.exists()) {
            return false;
        } else if (newFile.exists() && !varForceRenameFlag) {
            return false;
        }
        return oldFile.renameTo(newFile) ? true : false;
    }

    /**
     * Copies a stream into a file, creating parent directories first when the file is new. An
     * existing target is written only if append or force is set: force alone truncates it, append
     * keeps its bytes. On failure the target is deleted unless it existed before and was being
     * appended to, so neither a partial new file nor a partial rewrite remains.
     */
    public static boolean writeStreamToFile(final File varTargetFile,
                                            final InputStream varInputStream, final boolean bCloseInputStream,
                                            final boolean varForceFlag, final boolean varAppendFlag) {

        if (varTargetFile == null || varInputStream == null) {
            // The input is closed on early returns too, so a caller that passes ownership never
            // has to close it.
            if (bCloseInputStream) {
                IoUtils.closeInput(varInputStream);
            }
            return false;
        }

        if (varTargetFile.exists()) {
            if (!varAppendFlag && !varForceFlag) {
                if (bCloseInputStream) {
                    IoUtils.closeInput(varInputStream);
                }
                return false;
            }
        } else {
            // 先创建文件目录
            createParentDir2(varTargetFile);
        }

        boolean bOperateSucc = true;
        // Read before FileOutputStream creates the file, so it records whether the target existed
        // before this call.
        final boolean bExisted = varTargetFile.exists();
        OutputStream os = null;
        try {
            os = new FileOutputStream(varTargetFile, varAppendFlag);
            byte[] buf = new byte[8192];
            for (int num; (num = varInputStream.read(buf)) != -1; ) {
                os.write(buf, 0, num);
            }

            os.flush();
        } catch (Exception e) {
            // error 处理
            bOperateSucc = false;

            // 删除目标文件
            if (!varAppendFlag || !bExisted) {
                deleteFile(varTargetFile);
            }
        } finally {
            IoUtils.closeOutput(os);
            if (bCloseInputStream) {
                IoUtils.closeInput(varInputStream);
            }
        }
        return bOperateSucc;
    }

    /**
     * Writes in replace mode: varForceRenameFlag is passed as the force flag with append off, so
     * an existing file is overwritten only when it is true.
     */
    public static boolean writeStreamToPath(
            final String varFileName,
            final InputStream varInputStream,
            final boolean bCloseInputStream,
            final boolean varForceRenameFlag) {

        if (varFileName == null || varInputStream == null) {
            return false;
        }

        final File target = new File(varFileName);

        return writeStreamToFile(
                target, varInputStream, bCloseInputStream, varForceRenameFlag, false);
    }

    /**
     * Works like writeStreamToPath but also lets the caller turn on append mode.
     */
    public static boolean writeStreamToPathMode(
            final String varFileName,
            final InputStream varInputStream,
            final boolean bCloseInputStream,
            final boolean varForceFlag,
            final boolean varAppendFlag) {

        if (varFileName == null || varInputStream == null) {
            return false;
        }

        final File target = new File(varFileName);
        return writeStreamToFile(target, varInputStream, bCloseInputStream, varForceFlag, varAppendFlag);
    }

    /**
     * For an existing file, varDeleteOnExitFlag schedules deletion when the VM exits and still
     * writes; otherwise it writes only when appending, e.g. an existing file with both flags false
     * gives false without writing. A missing file gets its parents and itself created first.
     */
    public static boolean writeBytesToFile(
            final String varFileName, final byte[] varBytes,
            final boolean varDeleteOnExitFlag, final boolean varAppendFlag) {

        if (varFileName == null || varBytes == null) {
            return false;
        }

        boolean bOperateSucc = true;

        final File targetFile = new File(varFileName);
        if (targetFile.exists()) {
            if (varDeleteOnExitFlag) {
                targetFile.deleteOnExit();
            } else if (!varAppendFlag) {
                bOperateSucc = false;
            }
        } else {
            // A parent that cannot be created makes the result false and skips the write.
            if (!createParentDir2(targetFile)) {
                bOperateSucc = false;
                SdkLog.warn(LOG_TAG, "writeByteArrayToFile()| the dir can not find or mkdir");
            } else {
                boolean ret = false;
                try {
                    ret = targetFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If createNewFile returns false or throws, the call ends with false before any
                // write.
                if (!ret) {
                    SdkLog.warn(LOG_TAG, "writeByteArrayToFile()| create file failed");
                    return false;
                }
            }
        }

        if (bOperateSucc) {
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(targetFile, varAppendFlag);
                os.write(varBytes);
                os.flush();
            } catch (Exception e) {
                bOperateSucc = false;
                SdkLog.debug(LOG_TAG, "writeByteArrayToFile()| error happened", e);
            } finally {
                IoUtils.closeOutput(os);
            }
        }
        return bOperateSucc;
    }
}
