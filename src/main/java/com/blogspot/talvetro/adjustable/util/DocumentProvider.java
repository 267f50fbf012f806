/*
 * Exposes the app's external files directory as one document root to the Android Storage Access
 * Framework. A document id is "root/" plus the file's path relative to rootDirectory:
 * getDocumentId builds ids, and getFileForDocumentId maps them back after checking that the result
 * stays under the root. The query methods fill MatrixCursor rows through includeFile. The mutating
 * methods change the filesystem, then call notifyChildrenChanged with the parent id so that
 * cursors registered on that child-documents URI requery. rootDirectory is set in onCreate and
 * read by every method; openDocument, renameDocument and queryRoots return null or an empty cursor
 * when it is null.
 */
package com.blogspot.talvetro.adjustable.util;

import paths.FilePaths;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import text.StringUtils;

import com.blogspot.talvetro.adjustable.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.PriorityQueue;
import java.util.RandomAccess;

import kotlin.io.FilesKt;

import kotlin.collections.CollectionsKt;
import java.util.Collections;

import paths.FilePathComponents;

import app.promo.FileAgeComparator;

import kotlin.text.CharsKt;

import util.AppUtils;

public final class DocumentProvider extends DocumentsProvider {
    /**
     * Columns returned by queryRoots when the caller passes a null projection.
     */
    public static final String[] DEFAULT_ROOT_PROJECTION = {
            DocumentsContract.Root.COLUMN_ROOT_ID,
            DocumentsContract.Root.COLUMN_FLAGS,
            DocumentsContract.Root.COLUMN_ICON,
            DocumentsContract.Root.COLUMN_TITLE,
            DocumentsContract.Root.COLUMN_SUMMARY,
            DocumentsContract.Root.COLUMN_DOCUMENT_ID
    };
    /**
     * Columns for queryDocument, queryChildDocuments, queryRecentDocuments and
     * querySearchDocuments when projection is null. includeFile also adds COLUMN_ICON, which
     * MatrixCursor.RowBuilder drops unless that column was requested.
     */
    public static final String[] DEFAULT_DOCUMENT_PROJECTION = {
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_FLAGS,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_MIME_TYPE
    };

    /**
     * Top of the exposed tree, assigned in onCreate from getExternalFilesDir(null), which returns
     * null when external storage is unavailable.
     */
    public File rootDirectory;

    /**
     * Directories get the SAF directory type. Other files are looked up in MimeTypeMap by the text
     * after the last dot of the name, and an unknown or missing extension falls back to
     * application/octet-stream, so the MIME column is never null.
     */
    public static String getMimeType(File file) {
        String mimeType;
        if (file.isDirectory()) {
            mimeType = DocumentsContract.Document.MIME_TYPE_DIR;
        } else {
            String extension = StringUtils.substringAfterLastDot(file.getName(), "");
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
        }
        return mimeType;
    }

    /**
     * Returns file unchanged if no file exists at that path; otherwise returns the first free path
     * of the form "base (n).ext". Siblings are scanned only to seed n from a name that already
     * ends in " (n)", and the loop at the end then counts up from that seed.
     */
    public static File uniqueFile(File file) {
        String absolutePath = file.getAbsolutePath();
        // -1 when the name itself has no dot, so a dot in a directory name is never taken as the
        // start of an extension. Otherwise this is the index of the last dot within the absolute
        // path, which splits it into base and extension.
        int lastDot = StringUtils.lastDotIndex(file.getName()) < 0 ? -1 : StringUtils.lastDotIndex(absolutePath);
        String absoluteBasePath;
        if (lastDot < 0) {
            absoluteBasePath = absolutePath;
        } else {
            absoluteBasePath = absolutePath.substring(0, lastDot);
        }
        String extensionPart;
        extensionPart = StringUtils.substringAfterLastDot(file.getName(), "");
        String basePath = FilePaths.pathWithoutExtension(file);
        // siblings is null when the base path has no parent or the listing fails; then no seed is
        // found and the loop alone picks the suffix.
        File[] siblings = new File(basePath).getParentFile() != null ?
                new File(basePath).getParentFile().listFiles() :
                null;

        int maxSuffix = 0;
        if (siblings != null) {
            Iterator siblingsIterator = Arrays.asList(siblings).iterator();
            while (siblingsIterator.hasNext()) {
                File sibling = (File) siblingsIterator.next();
                String siblingPathNoExt = FilePaths.pathWithoutExtension(sibling);
                // Only a sibling whose extensionless path equals this file's own counts. For "a
                // (2).txt" that path is ".../a (2)", and its last space-separated piece "(2)"
                // seeds maxSuffix with 2.
                if (AppUtils.areEqual(siblingPathNoExt, basePath)) {
                    Iterable<String> pieces =
                            StringUtils.split(siblingPathNoExt, new String[]{" "});

                    // Empty pieces from repeated spaces are dropped, so the last element is a real
                    // word and not "".
                    List<String> parts = new ArrayList<>();
                    for (String part : pieces) {
                        if (part.length() > 0) {
                            parts.add(part);
                        }
                    }

                    // At least two pieces are needed, so a path with no space before the "(n)"
                    // part gives no seed.
                    if (parts.size() > 1) {
                        String lastPart = CollectionsKt.last(parts);
                        if (StringUtils.startsWith(lastPart, "(") && lastPart.endsWith(")")) {
                            try {
                                String midPart = lastPart.substring(1, lastPart.length() - 1);
                                CharsKt.checkRadix(10);

                                // Parse midPart as a decimal int; suffix stays null if it is not one
                                Integer suffix = null;
                                // Hand-written decimal parse. suffix stays null for empty text, a
                                // lone sign, any non-digit or a value outside int range, so "(x)"
                                // or "(99999999999)" leaves maxSuffix unchanged.
                                int length = midPart.length();
                                if (length != 0) {
                                    char first = midPart.charAt(0);
                                    int limit = -Integer.MAX_VALUE;
                                    int start = 0;
                                    boolean negative = false;
                                    boolean valid = true;
                                    // '+' and '-' both sort below '0', so only a leading character
                                    // below '0' needs the sign check; a lone sign is rejected as
                                    // length 1.
                                    if (first < '0') {
                                        if (length == 1) {
                                            valid = false;
                                        } else if (first == '-') {
                                            limit = Integer.MIN_VALUE;
                                            start = 1;
                                            negative = true;
                                        } else if (first == '+') {
                                            start = 1;
                                        } else {
                                            valid = false;
                                        }
                                    }
                                    if (valid) {
                                        // The value is accumulated negatively so Integer.MIN_VALUE fits
                                        int limitForMaxRadix = -59652323;
                                        int limitBeforeMultiply = limitForMaxRadix;
                                        int value = 0;
                                        int index = start;
                                        for (; index < length; index++) {
                                            int digit = Character.digit((int) midPart.charAt(index), 10);
                                            if (digit < 0) {
                                                break;
                                            }
                                            // The cheap precomputed bound is tried first. Once
                                            // value drops below it, the exact bound limit / 10
                                            // replaces it a single time; if value is still below
                                            // that, multiplying by 10 would overflow, so parsing
                                            // stops. For a positive number, limit / 10 is
                                            // -214748364.
                                            if (value < limitBeforeMultiply) {
                                                if (limitBeforeMultiply != limitForMaxRadix) {
                                                    break;
                                                }
                                                limitBeforeMultiply = limit / 10;
                                                if (value < limitBeforeMultiply) {
                                                    break;
                                                }
                                            }
                                            int multiplied = value * 10;
                                            // After the multiply, subtracting the digit must not
                                            // take value below limit. For "2147483648", the last
                                            // step gives -2147483640 < -2147483647 + 8, so the
                                            // parse fails.
                                            if (multiplied < limit + digit) {
                                                break;
                                            }
                                            value = multiplied - digit;
                                        }
                                        // Reaching the end means every character was a digit.
                                        // Value holds the negated number, so "12" goes 0, -1, -12
                                        // and gives suffix 12.
                                        if (index >= length) {
                                            suffix = negative ? value : -value;
                                        }
                                    }
                                }

                                if (suffix != null) {
                                    // The largest seed wins. A negative suffix such as "(-5)"
                                    // leaves maxSuffix at 0.
                                    maxSuffix = Math.max(maxSuffix, suffix);
                                }
                            } catch (NumberFormatException ignored) {}
                        }
                    }
                }
            }
        }

        // Each existing candidate bumps the counter. With "a.txt" and "a (1).txt" present and no
        // seed, this returns "a (2).txt"; a name without a dot gets no extension, so "notes"
        // becomes "notes (1)".
        File result = file;
        while (result.exists()) {
            maxSuffix++;
            result = maxSuffix > 0 ?
                    new File(absoluteBasePath + " (" + maxSuffix + ")" + (lastDot < 0 ? "" : "." + extensionPart)) :
                    new File(absoluteBasePath + '.' + extensionPart);
        }
        return result;
    }

    /**
     * Writes one row describing file. Only writable files get editing flags. Directories get the
     * grid and create flags, not FLAG_SUPPORTS_WRITE. Copy, move and remove are advertised only from API
     * 24 (N), where those calls exist.
     */
    public final void includeFile(File file, MatrixCursor cursor) {
        // Files that cannot be written keep flags 0 apart from a possible thumbnail flag, so SAF
        // offers them read-only.
        int flags = 0;

        if (file.canWrite()) {
            if (file.isDirectory()) {
                flags = DocumentsContract.Document.FLAG_DIR_PREFERS_GRID | DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
            } else {
                flags = DocumentsContract.Document.FLAG_SUPPORTS_WRITE;
            }
            flags |= DocumentsContract.Document.FLAG_SUPPORTS_DELETE |
                     DocumentsContract.Document.FLAG_SUPPORTS_RENAME;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                flags |= DocumentsContract.Document.FLAG_SUPPORTS_COPY |
                         DocumentsContract.Document.FLAG_SUPPORTS_MOVE |
                         DocumentsContract.Document.FLAG_SUPPORTS_REMOVE;
            }
        }

        String displayName;
        // The root row is titled with the app name, not the directory's own name.
        if (AppUtils.areEqual(file, rootDirectory)) {
            assert getContext() != null;
            displayName = getContext().getString(R.string.app_name);
        } else {
            displayName = file.getName();
        }

        String mimeType = getMimeType(file);
        // Thumbnails are offered only for existing image files; openDocumentThumbnail serves the
        // image file itself.
        if (file.exists() && StringUtils.startsWith(mimeType, "image/")) {
            flags |= DocumentsContract.Document.FLAG_SUPPORTS_THUMBNAIL;
        }

        MatrixCursor.RowBuilder row = cursor.newRow();
        // getDocumentId throws IllegalArgumentException for a file whose filesystem root differs
        // from rootDirectory's.
        row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, getDocumentId(file));
        row.add(DocumentsContract.Document.COLUMN_MIME_TYPE, getMimeType(file));
        row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, displayName);
        row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, file.lastModified());
        row.add(DocumentsContract.Document.COLUMN_FLAGS, flags);
        row.add(DocumentsContract.Document.COLUMN_SIZE, file.length());

        // Only the root row carries an icon; other rows leave COLUMN_ICON unset.
        if (AppUtils.areEqual(file, rootDirectory)) {
            row.add(DocumentsContract.Document.COLUMN_ICON, R.drawable.ic_adjustable_generator);
        }
    }

    public final File getFileForDocumentId(String documentId) throws FileNotFoundException {
        // Document ids are "root/" followed by the path relative to the root directory
        File file = new File(rootDirectory, documentId.substring(StringUtils.endIndex("root/")));

        // The canonical-path check turns ids containing ".." that climb out of the root into
        // FileNotFoundException, the same as for a missing file.
        if (!isInsideRoot(file) || !file.exists()) {
            throw new FileNotFoundException("File " + documentId + " does not exist.");
        }

        return file;
    }

    /**
     * Compares canonical paths, so symlinks and ".." are resolved before the prefix test. Adding
     * the separator keeps "/s/files2" from counting as inside "/s/files". A failed
     * canonicalization counts as outside. With a null rootDirectory, the process working directory
     * is the base.
     */
    private boolean isInsideRoot(File file) {
        File base = rootDirectory != null ? rootDirectory : new File("").getAbsoluteFile();
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds "root/" plus the path of file relative to rootDirectory. For a root of /s/files:
     * /s/files/a/b.txt gives "root/a/b.txt", the root itself gives "root", and /s/other gives
     * "root/../other". Throws IllegalArgumentException when the two paths have different
     * filesystem roots.
     */
    public final String getDocumentId(File file) {
        StringBuilder builder = new StringBuilder();
        builder.append("root");
        builder.append('/');

        File directory = rootDirectory;
        assert directory != null;

        String relativePath = null;

        // Both paths are normalized, then split into a filesystem root and a list of name
        // segments.
        FilePathComponents filePathComponents = FilePaths.toComponents(AppUtils.normalized(file));
        FilePathComponents baseFilePathComponents = FilePaths.toComponents(AppUtils.normalized(directory));

        // relativePath stays null when the roots differ or the base path goes through ".."
        buildPath:
        if (AppUtils.areEqual(filePathComponents.root, baseFilePathComponents.root)) {
            List<File> baseComponents = baseFilePathComponents.segments;
            int baseCount = baseComponents.size();

            List<File> fileComponents = filePathComponents.segments;
            int fileCount = fileComponents.size();

            // sameCount is the length of the shared leading segments. Root [s, files] and file [s,
            // files, a, b.txt] give 2.
            int count = Math.min(fileCount, baseCount);
            int sameCount = 0;
            while (sameCount < count && AppUtils.areEqual(fileComponents.get(sameCount),
                                                          baseComponents.get(sameCount))) {
                sameCount++;
            }
            StringBuilder relativeBuilder = new StringBuilder();
            // One ".." is written for each base segment past the shared prefix. Base [s, files]
            // against file [s, other] shares 1 and writes "..".
            if (sameCount <= baseCount - 1) {
                for (int i = baseCount - 1; i >= sameCount; i--) {
                    // A literal ".." inside the base cannot be undone by adding more "..", so the
                    // build is abandoned and the method throws below.
                    if (AppUtils.areEqual(baseComponents.get(i).getName(), "..")) {
                        break buildPath;
                    }
                    relativeBuilder.append("..");
                    if (i != sameCount) {
                        relativeBuilder.append(File.separatorChar);
                    }
                }
            }
            // The remaining file segments follow; a separator goes first only when ".." parts were
            // already written.
            if (sameCount < fileCount) {
                if (sameCount < baseCount) {
                    relativeBuilder.append(File.separatorChar);
                }

                // Drop the components shared with the base directory
                Iterable components = fileComponents;
                if (sameCount < 0) {
                    throw new IllegalArgumentException("Requested element count " + sameCount + " is less than zero.");
                }
                List remaining;
                // remaining holds the file segments after the first sameCount. It takes shortcuts
                // for none, one, or a RandomAccess list, and otherwise skips items while
                // iterating.
                dropShared:
                if (sameCount == 0) {
                    remaining = CollectionsKt.toList(components);
                } else {
                    ArrayList kept;
                    if (components instanceof Collection) {
                        Collection collection = (Collection) components;
                        int keepCount = collection.size() - sameCount;
                        if (keepCount <= 0) {
                            remaining = CollectionsKt.emptyList();
                            break dropShared;
                        }
                        if (keepCount == 1) {
                            Object lastItem;
                            if (!(components instanceof List)) {
                                Iterator iterator = components.iterator();
                                if (!iterator.hasNext()) {
                                    throw new NoSuchElementException("Collection is empty.");
                                }
                                do {
                                    lastItem = iterator.next();
                                } while (iterator.hasNext());
                            } else {
                                lastItem = CollectionsKt.last((List) components);
                            }
                            remaining = CollectionsKt.listOf(lastItem);
                            break dropShared;
                        }
                        kept = new ArrayList<>(keepCount);
                        if (components instanceof List) {
                            if (components instanceof RandomAccess) {
                                int size = collection.size();
                                for (int index = sameCount; index < size; index++) {
                                    kept.add(((List) components).get(index));
                                }
                            } else {
                                Iterator iterator = ((List) components).listIterator(sameCount);
                                while (iterator.hasNext()) {
                                    kept.add(iterator.next());
                                }
                            }
                            remaining = kept;
                            break dropShared;
                        }
                    } else {
                        kept = new ArrayList<>();
                    }
                    // Path for an Iterable that is not a Collection: the first sameCount items are
                    // skipped and the rest kept.
                    int skipped = 0;
                    for (Object item : components) {
                        if (skipped >= sameCount) {
                            kept.add(item);
                            continue;
                        }
                        skipped++;
                    }
                    int keptSize = kept.size();
                    if (keptSize == 0) {
                        remaining = CollectionsKt.emptyList();
                    } else if (keptSize == 1) {
                        remaining = CollectionsKt.listOf(kept.get(0));
                    } else {
                        remaining = kept;
                    }
                }

                // Segments are joined with the platform separator; a limit of -1 means no
                // truncation, so "..." is never written.
                CollectionsKt.joinTo(remaining, relativeBuilder, File.separator, "", "", -1, "...", null);
            }
            relativePath = relativeBuilder.toString();
        }

        if (relativePath == null) {
            throw new IllegalArgumentException("this and base files have different roots: " +
                                                       file + " and " + directory + ".");
        } else {
            builder.append(relativePath);
        }

        // An empty relative path means file is the root, giving "root" rather than "root/".
        return relativePath.isEmpty() ? "root" : builder.toString();
    }

    /**
     * Notifies the child-documents URI of documentId. queryChildDocuments registers the same
     * authority and id on its cursor, so the two authority strings must match for open listings to
     * refresh.
     */
    public final void notifyChildrenChanged(String documentId) {
        Uri uri = DocumentsContract.buildChildDocumentsUri(
                "example.adjustable.documents", documentId);
        Context context = getContext();
        assert context != null;
        context.getContentResolver().notifyChange(uri, null);
    }

    /**
     * The same source and target parent returns "" and changes nothing. Otherwise the move is a
     * copy followed by removal of the source, so a failed removal leaves both files. Any
     * FileNotFoundException, including the parent check, is replaced by a generic message.
     */
    @Override
    public final String moveDocument(String sourceDocumentId, String sourceParentDocumentId,
                                     String targetParentDocumentId) throws FileNotFoundException {
        try {
            if (AppUtils.areEqual(sourceParentDocumentId, targetParentDocumentId)) {
                return "";
            } else if (!isChildDocument(sourceParentDocumentId, sourceDocumentId)) {
                throw new FileNotFoundException("Failed to copy document with id " + sourceDocumentId +
                                                        ". Parent is not: " + sourceParentDocumentId);
            } else {
                String remoteDocumentId = copyDocument(sourceDocumentId, targetParentDocumentId);
                removeDocument(sourceDocumentId, sourceParentDocumentId);
                return remoteDocumentId;
            }
        } catch (FileNotFoundException e) {
            throw new FileNotFoundException("Failed to move document " + sourceDocumentId);
        }
    }

    /**
     * Walks the whole tree under rootId breadth-first, queuing every regular file. At most six are
     * returned, newest first. The initial capacity of 5 is only a sizing hint.
     */
    @Override
    public final Cursor queryRecentDocuments(String rootId, String[] projection) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(projection != null ?
                                                       projection : DEFAULT_DOCUMENT_PROJECTION);
        File parent = getFileForDocumentId(rootId);
        // The comparator is reversed so that the head of the queue is the newest file.
        PriorityQueue<File> modified = new PriorityQueue<>(5, Collections.reverseOrder(new FileAgeComparator()));
        Deque<File> pending = new LinkedList<>();
        pending.add(parent);

        while (!pending.isEmpty()) {
            // Taking from the front and adding children at the back gives breadth-first order.
            File file = pending.removeFirst();
            if (file.isDirectory()) {
                File[] files = file.listFiles();

                // listFiles returns null for an unreadable directory, which is treated as empty.
                if (files == null) {
                    files = new File[0];
                }
                pending.addAll(Arrays.asList(files));
            } else {
                modified.add(file);
            }
        }

        // Only the first six files leave the queue, in priority order; the rest are discarded.
        for (int i = 0; i < 6 && !modified.isEmpty(); ++i) {
            File file = modified.remove();
            includeFile(file, result);
        }

        return result;
    }

    /**
     * Breadth-first search under rootId for regular files whose name contains the query, ignoring
     * case through Locale.ROOT lowercasing. Directory names are never matched. The walk stops once
     * 20 rows exist.
     */
    @Override
    public final Cursor querySearchDocuments(String rootId, String query,
                                             String[] projection) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(projection != null ?
                                                       projection : DEFAULT_DOCUMENT_PROJECTION);
        File parent = getFileForDocumentId(rootId);
        Deque<File> pending = new LinkedList<>();
        pending.add(parent);

        // The count is checked before each dequeue, and an iteration adds at most one row, so the
        // cursor holds at most 20 rows.
        while (!pending.isEmpty() && result.getCount() < 20) {
            File file = pending.removeFirst();
            if (file.isDirectory()) {
                File[] files = file.listFiles();

                if (files == null) {
                    files = new File[0];
                }

                pending.addAll(Arrays.asList(files));
            } else {
                String nameLower = file.getName().toLowerCase(Locale.ROOT);
                String queryLower = query.toLowerCase(Locale.ROOT);

                if (StringUtils.contains(nameLower, queryLower, false)) {
                    includeFile(file, result);
                }
            }
        }

        return result;
    }

    /**
     * The copy is named after the source, inside the target parent. It is renamed only when that
     * equals the source path (copying into its own folder), so a.txt becomes "a (1).txt".
     */
    @Override
    public final String copyDocument(String sourceDocumentId,
                                     String targetParentDocumentId) throws FileNotFoundException {
        File parent = getFileForDocumentId(targetParentDocumentId);
        File file = getFileForDocumentId(sourceDocumentId);
        File copy = new File(parent.getPath(), file.getName());

        if (AppUtils.areEqual(file.getPath(), copy.getPath())) {
            copy = uniqueFile(copy);
        }

        try {
            // createNewFile returns false when the name is already taken in the target folder, so
            // an existing file there is not overwritten and the copy fails.
            if (!copy.createNewFile() || !copy.setWritable(true) || !copy.setReadable(true)) {
                throw new FileNotFoundException("Failed to copy document " + sourceDocumentId
                                                        + ". Could not create new file.");
            }
            try (FileInputStream input = new FileInputStream(file);
                 FileOutputStream output = new FileOutputStream(copy)) {
                // Copies 4096 bytes per read until read returns -1. Both streams are closed by
                // try-with-resources before the id is built.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = input.read(buffer)) > 0) {
                    output.write(buffer, 0, bytesRead);
                }
            }
            return getDocumentId(copy);
        } catch (IOException e) {
            // The IOException is turned into FileNotFoundException, the checked type this override
            // declares.
            throw new FileNotFoundException("Failed to copy document: " + sourceDocumentId + ". " + e.getMessage());
        }
    }

    /**
     * displayName may hold path separators or "..", so the target is checked against the root
     * before use. uniqueFile then avoids reusing an existing name. The directory MIME type creates
     * the folder with mkdirs; any other type creates an empty file.
     */
    @Override
    public final String createDocument(String parentDocumentId, String mimeType,
                                       String displayName) throws FileNotFoundException {
        try {
            File parent = getFileForDocumentId(parentDocumentId);
            File file = new File(parent, displayName);
            if (!isInsideRoot(file)) {
                throw new FileNotFoundException("Failed to create document " + displayName);
            }

            file = uniqueFile(file);

            boolean created;
            if (AppUtils.areEqual(mimeType, DocumentsContract.Document.MIME_TYPE_DIR)) {
                created = file.mkdirs();
            } else {
                created = file.createNewFile();
            }
            if (!created) {
                throw new FileNotFoundException("Failed to create document " + displayName);
            }

            notifyChildrenChanged(parentDocumentId);
            return getDocumentId(file);
        } catch (Throwable thrown) {
            // createNewFile may throw IOException, which is passed on unchanged
            throw rethrow(thrown);
        }
    }

    /**
     * Deletes the file or whole tree, then notifies its parent's listing. Kotlin's
     * deleteRecursively keeps going past failures and returns false if any entry remained, so a
     * failed call may still have removed part of a tree.
     */
    @Override
    public final void deleteDocument(String documentId) throws FileNotFoundException {
        File file = getFileForDocumentId(documentId);
        if (FilesKt.deleteRecursively(file)) {
            File parentFile = file.getParentFile();
            notifyChildrenChanged(getDocumentId(parentFile));
        } else {
            throw new FileNotFoundException("Failed to delete document with id " + documentId);
        }
    }

    /**
     * Delegates to DocumentsProvider, whose default implementation throws
     * UnsupportedOperationException.
     */
    @Override
    public final DocumentsContract.Path findDocumentPath(String parentDocumentId, String childDocumentId)
            throws FileNotFoundException {
        return super.findDocumentPath(parentDocumentId, childDocumentId);
    }

    /**
     * String test on ids, with no filesystem access: the parent itself or an id below it after a
     * '/', so "root/conf" does not hold "root/config". The root advertises FLAG_SUPPORTS_IS_CHILD,
     * so this is what callers get.
     */
    @Override
    public final boolean isChildDocument(String parentDocumentId, String documentId) {
        return AppUtils.areEqual(documentId, parentDocumentId) || StringUtils.startsWith(documentId, parentDocumentId + "/");
    }

    /**
     * Runs before any query. rootDirectory stays null when external storage is unavailable, yet
     * creation still reports success.
     */
    @Override
    public final boolean onCreate() {
        Context context = getContext();
        assert context != null;
        rootDirectory = context.getExternalFilesDir(null);
        return true;
    }

    /**
     * mode is the SAF string such as "r", "w", "rw" or "rwt", converted to ParcelFileDescriptor
     * flags. A null root returns null instead of throwing.
     */
    @Override
    public final ParcelFileDescriptor openDocument(String documentId, String mode,
                                                   CancellationSignal signal) throws FileNotFoundException {
        return rootDirectory == null ?
                null :
                ParcelFileDescriptor.open(getFileForDocumentId(documentId),
                                          ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * sizeHint is not used; the whole file is returned read-only. Length -1 means the descriptor
     * runs to the end of the file.
     */
    @Override
    public final AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint,
                                                           CancellationSignal signal) throws FileNotFoundException {
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(getFileForDocumentId(documentId),
                                                             ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(pfd, 0L, -1L);
    }

    /**
     * Lists only direct children, in listFiles order; sortOrder is not applied. The notification
     * URI ties this cursor to notifyChildrenChanged for the same parent id.
     */
    @Override
    public final Cursor queryChildDocuments(String parentDocumentId, String[] projection,
                                            String sortOrder) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(projection != null ?
                                                       projection : DEFAULT_DOCUMENT_PROJECTION);
        File parent = getFileForDocumentId(parentDocumentId);
        File[] files = parent.listFiles();
        if (files != null) {
            for (File file : files) {
                includeFile(file, result);
            }
        }

        Context context = getContext();
        assert context != null;
        result.setNotificationUri(context.getContentResolver(),
                DocumentsContract.buildChildDocumentsUri("example.adjustable.documents", parentDocumentId));
        return result;
    }

    /**
     * One row, built by includeFile; a missing id throws FileNotFoundException from
     * getFileForDocumentId.
     */
    @Override
    public final Cursor queryDocument(String documentId, String[] projection)
            throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(projection != null ?
                                                       projection : DEFAULT_DOCUMENT_PROJECTION);
        includeFile(getFileForDocumentId(documentId), result);
        return result;
    }

    /**
     * Reports one root whose root id and document id are both "root", or no rows when
     * rootDirectory is null. Its flags turn on create, recents, search and the isChildDocument
     * check.
     */
    @Override
    public final Cursor queryRoots(String[] projection) {
        MatrixCursor result = new MatrixCursor(projection != null ?
                                                       projection : DEFAULT_ROOT_PROJECTION);

        if (rootDirectory == null) {
            return result;
        } else {
            MatrixCursor.RowBuilder row = result.newRow();
            row.add(DocumentsContract.Root.COLUMN_ROOT_ID, "root");
            assert getContext() != null;
            row.add(DocumentsContract.Root.COLUMN_TITLE, getContext().getString(R.string.app_name));
            assert getContext() != null;
            row.add(DocumentsContract.Root.COLUMN_SUMMARY, getContext().getString(R.string.documents_summary));
            row.add(DocumentsContract.Root.COLUMN_ICON, R.drawable.ic_adjustable_generator);
            row.add(DocumentsContract.Root.COLUMN_FLAGS,
                    DocumentsContract.Root.FLAG_SUPPORTS_CREATE |
                            DocumentsContract.Root.FLAG_SUPPORTS_RECENTS |
                            DocumentsContract.Root.FLAG_SUPPORTS_SEARCH |
                            DocumentsContract.Root.FLAG_SUPPORTS_IS_CHILD);
            row.add(DocumentsContract.Root.COLUMN_DOCUMENT_ID, "root");
            return result;
        }
    }

    /**
     * Deletion goes ahead when file is the parent itself, sits directly in parent, or has no
     * parent file. The deleteRecursively result is ignored, so a partial delete still notifies
     * without throwing.
     */
    @Override
    public final void removeDocument(String documentId,
                                     String parentDocumentId) throws FileNotFoundException {
        File parent = getFileForDocumentId(parentDocumentId);
        File file = getFileForDocumentId(documentId);
        File parentFile = file.getParentFile();
        boolean isChild = parentFile == null || AppUtils.areEqual(parentFile, parent);
        if (!AppUtils.areEqual(parent, file) && !isChild) {
            throw new FileNotFoundException("Failed to delete document with id " + documentId);
        } else {
            FilesKt.deleteRecursively(file);
            notifyChildrenChanged(parentDocumentId);
        }
    }

    /**
     * The new name stays in the same directory. isInsideRoot rejects names that climb out with
     * "..", and uniqueFile adds " (n)" instead of overwriting. The returned id reflects that final
     * name.
     */
    @Override
    public final String renameDocument(String documentId, String displayName) throws FileNotFoundException {
        if (rootDirectory == null) {
            return null;
        } else {
            File file = getFileForDocumentId(documentId);
            File parent = file.getParentFile();
            File destination = new File(parent, displayName);
            if (!isInsideRoot(destination)) {
                throw new FileNotFoundException("Failed to rename document " + documentId);
            }

            destination = uniqueFile(destination);
            if (!file.renameTo(destination)) {
                throw new FileNotFoundException("Failed to rename document " + documentId);
            }
            // file still holds the old path after renameTo, so its parent is the directory the
            // document was renamed in.
            File parentFile = file.getParentFile();
            notifyChildrenChanged(getDocumentId(parentFile));
            return getDocumentId(destination);
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, leaves unchanged
     * without being declared. The RuntimeException return type only lets callers write "throw
     * rethrow(x)" to satisfy flow analysis; the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
