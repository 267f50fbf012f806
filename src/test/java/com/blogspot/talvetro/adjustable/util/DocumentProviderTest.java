/*
 * Robolectric tests that drive the app's documents provider only through ContentResolver and
 * DocumentsContract calls on AUTHORITY, as a file picker does. setUp reads the single root and its
 * document id; the helpers turn ids into URIs and create, write, read and list documents, and the
 * tests check both what the provider returns and the files that appear in the app's external files
 * folder. Document ids carry the path under that folder after a five-character prefix, so new
 * names are read from the id's suffix and an id such as root/../secret.txt can be built by hand.
 */
package com.blogspot.talvetro.adjustable.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The documents provider as a file picker uses it: through a ContentResolver on its authority. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class DocumentProviderTest {
    /**
     * Every URI in these tests is built on this authority, so it must match the authority the
     * provider answers on.
     */
    private static final String AUTHORITY = "example.adjustable.documents";

    private ContentResolver resolver;
    private String rootId;
    private String rootDocumentId;
    private File folder;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The tests treat this folder as the one behind the root: every file created through the
        // provider is looked for here.
        folder = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // A null projection asks for the provider's default columns; exactly one root row is
        // expected, and its root id (used for recents and search) and document id (used for
        // creating and listing) are kept.
        try (Cursor roots = resolver.query(DocumentsContract.buildRootsUri(AUTHORITY), null, (Bundle) null, null)) {
            assertEquals(1, roots.getCount());
            roots.moveToFirst();
            rootId = roots.getString(roots.getColumnIndexOrThrow(Root.COLUMN_ROOT_ID));
            rootDocumentId = roots.getString(roots.getColumnIndexOrThrow(Root.COLUMN_DOCUMENT_ID));
        }
    }

    /**
     * Builds a URI for any id, including one the provider never issued, which the last test relies
     * on.
     */
    private Uri uri(String documentId) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, documentId);
    }

    private Uri create(String parentId, String mimeType, String name) throws Exception {
        return DocumentsContract.createDocument(resolver, uri(parentId), mimeType, name);
    }

    private void write(Uri document, String text) throws Exception {
        // Mode wt opens for writing and truncates, so a shorter text fully replaces a longer one.
        try (OutputStream out = resolver.openOutputStream(document, "wt")) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String read(Uri document) throws Exception {
        try (InputStream in = resolver.openInputStream(document)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The names of the rows, each with its flags when withFlags. */
    private List<String> names(Cursor cursor, boolean withFlags) {
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow(Document.COLUMN_DISPLAY_NAME));
            names.add(withFlags ? name + ":" + cursor.getInt(cursor.getColumnIndexOrThrow(Document.COLUMN_FLAGS)) : name);
        }
        // Closing here lets callers pass a fresh query straight in; the cursor can't be read again
        // afterwards.
        cursor.close();
        return names;
    }

    private List<String> children(String parentId) {
        return names(resolver.query(DocumentsContract.buildChildDocumentsUri(AUTHORITY, parentId), null, (Bundle) null, null), false);
    }

    @Test
    public void listsTheRootAfterCreatingAFileAndAFolder() throws Exception {
        // Creating at the root makes a real file and a real folder in the backing folder, checked
        // on disk below.
        Uri notes = create(rootDocumentId, "text/plain", "notes.txt");
        Uri saves = create(rootDocumentId, Document.MIME_TYPE_DIR, "Saves");
        assertTrue(new File(folder, "notes.txt").isFile());
        assertTrue(new File(folder, "Saves").isDirectory());
        // Taken names get a " (n)" suffix on the name, with the extension kept.
        assertEquals("notes (1).txt", DocumentsContract.getDocumentId(create(rootDocumentId, "text/plain", "notes.txt")).substring(5));
        assertEquals("Saves (1)", DocumentsContract.getDocumentId(create(rootDocumentId, Document.MIME_TYPE_DIR, "Saves")).substring(5));

        // The listing is queried on its own so its notification URI can be kept before names()
        // closes the cursor; the delete at the end must notify that same URI.
        Cursor listing = resolver.query(DocumentsContract.buildChildDocumentsUri(AUTHORITY, rootDocumentId), null, (Bundle) null, null);
        Uri watched = listing.getNotificationUri();
        List<String> rows = names(listing, true);
        // Folders get grid, create, delete, rename, copy, move and remove. In the file's expected
        // value & binds tighter than |, so it is the folder flags without grid and create, with
        // write added.
        int folderFlags = Document.FLAG_DIR_PREFERS_GRID | Document.FLAG_DIR_SUPPORTS_CREATE | Document.FLAG_SUPPORTS_DELETE
                | Document.FLAG_SUPPORTS_RENAME | Document.FLAG_SUPPORTS_COPY | Document.FLAG_SUPPORTS_MOVE | Document.FLAG_SUPPORTS_REMOVE;
        assertTrue(rows.toString(), rows.contains("Saves:" + folderFlags));
        assertTrue(rows.toString(), rows.contains("notes.txt:" + (folderFlags & ~Document.FLAG_DIR_PREFERS_GRID
                & ~Document.FLAG_DIR_SUPPORTS_CREATE | Document.FLAG_SUPPORTS_WRITE)));
        // Creating inside the new folder lists there.
        create(DocumentsContract.getDocumentId(saves), "text/plain", "inner.cfg");
        assertEquals(List.of("inner.cfg"), children(DocumentsContract.getDocumentId(saves)));

        // Deleting a top-level file refreshes the open root listing.
        shadowOf(resolver).getNotifiedUris().clear();
        DocumentsContract.deleteDocument(resolver, notes);
        assertEquals(watched, shadowOf(resolver).getNotifiedUris().get(0).uri);
        assertFalse(children(rootDocumentId).contains("notes.txt"));
    }

    @Test
    public void writesAndReadsAFile() throws Exception {
        Uri config = create(rootDocumentId, "application/octet-stream", "Adjustable.cfg");
        write(config, "PositionAndScale 1, 2, 3, 4 ; KEY\n");
        assertEquals("PositionAndScale 1, 2, 3, 4 ; KEY\n", read(config));
        // The second, shorter write must leave no trace of the first: the size column reads 6, the
        // byte length of short\n.
        write(config, "short\n");
        assertEquals("short\n", read(config));
        try (Cursor row = resolver.query(config, null, (Bundle) null, null)) {
            row.moveToFirst();
            assertEquals(6, row.getLong(row.getColumnIndexOrThrow(Document.COLUMN_SIZE)));
        }
    }

    @Test
    public void renamesCopiesMovesAndDeletes() throws Exception {
        Uri file = create(rootDocumentId, "text/plain", "a.txt");
        write(file, "text");
        String folderId = DocumentsContract.getDocumentId(create(rootDocumentId, Document.MIME_TYPE_DIR, "dir"));

        // Rename returns a new URI for the new name; the content follows it and the old file is
        // gone from disk.
        Uri renamed = DocumentsContract.renameDocument(resolver, file, "b.txt");
        assertEquals("text", read(renamed));
        assertFalse(new File(folder, "a.txt").exists());
        // A rename the filesystem refuses (into a folder that is not there) reports the failure.
        assertThrows(Exception.class, () -> DocumentsContract.renameDocument(resolver, renamed, "missing/c.txt"));
        // The failed rename leaves the file and its content where they were.
        assertEquals("text", read(renamed));

        // A copy into the other folder keeps the name b.txt; a copy into the same folder gets b
        // (1).txt, as created names do.
        Uri copy = DocumentsContract.copyDocument(resolver, renamed, uri(folderId));
        assertEquals("text", read(copy));
        Uri sameFolderCopy = DocumentsContract.copyDocument(resolver, renamed, uri(rootDocumentId));
        assertTrue(DocumentsContract.getDocumentId(sameFolderCopy).endsWith("/b (1).txt"));

        // moveDocument takes the source's parent and the target folder; the moved file keeps its
        // name, so dir now holds both. The sort puts b (1).txt first because a space sorts before
        // a dot.
        Uri moved = DocumentsContract.moveDocument(resolver, sameFolderCopy, uri(rootDocumentId), uri(folderId));
        assertEquals("text", read(moved));
        assertEquals(List.of("b (1).txt", "b.txt"), children(folderId).stream().sorted().toList());
        assertFalse(new File(folder, "b (1).txt").exists());

        // Deleting a folder that is not empty removes it with its contents, leaving only b.txt at
        // the root.
        DocumentsContract.deleteDocument(resolver, uri(folderId));
        assertFalse(new File(folder, "dir").exists());
        assertEquals(List.of("b.txt"), children(rootDocumentId));
    }

    @Test
    public void aFolderGrantCoversWhatIsInsideItButNotASiblingWithALongerName() throws Exception {
        // conf and config share their first four letters; the tree grant on conf must reach a.cfg
        // inside it but throw SecurityException for config, so the containment check can't be a
        // bare string-prefix test on ids.
        String conf = DocumentsContract.getDocumentId(create(rootDocumentId, Document.MIME_TYPE_DIR, "conf"));
        String config = DocumentsContract.getDocumentId(create(rootDocumentId, Document.MIME_TYPE_DIR, "config"));
        String inside = DocumentsContract.getDocumentId(create(conf, "text/plain", "a.cfg"));
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, conf);
        assertEquals(List.of("a.cfg"), names(resolver.query(DocumentsContract.buildDocumentUriUsingTree(tree, inside), null, (Bundle) null, null), false));
        assertThrows(SecurityException.class, () -> resolver.query(DocumentsContract.buildDocumentUriUsingTree(tree, config), null, (Bundle) null, null));
    }

    @Test
    public void recentsAndSearchFindTheRightFiles() throws Exception {
        String folderId = DocumentsContract.getDocumentId(create(rootDocumentId, Document.MIME_TYPE_DIR, "generatedCFG"));
        // Names alternate Adjustable<i>.cfg for even i and bg<i>.jpg for odd i; the first four go
        // to the root and the rest into generatedCFG. Modified times are (i + 1) million ms, so a
        // larger i is newer; setLastModified reports failure by returning false, hence the assert.
        for (int i = 0; i < 8; i++) {
            String name = (i % 2 == 0 ? "Adjustable" : "bg") + i + (i % 2 == 0 ? ".cfg" : ".jpg");
            create(i < 4 ? rootDocumentId : folderId, "text/plain", name);
            assertTrue(new File(i < 4 ? folder : new File(folder, "generatedCFG"), name).setLastModified(1_000_000L * (i + 1)));
        }

        // Recents come newest first and reach into generatedCFG; only six of the eight are listed,
        // the two oldest, Adjustable0.cfg and bg1.jpg, left out.
        List<String> recents = names(resolver.query(DocumentsContract.buildRecentDocumentsUri(AUTHORITY, rootId), null, (Bundle) null, null), false);
        assertEquals(List.of("bg7.jpg", "Adjustable6.cfg", "bg5.jpg", "Adjustable4.cfg", "bg3.jpg", "Adjustable2.cfg"), recents);

        Bundle query = new Bundle();
        // The search matches display names ignoring case, since ADJUST finds Adjustable, and looks
        // in subfolders too; the .jpg files don't match. Order isn't checked, so the result is
        // sorted.
        query.putString(DocumentsContract.QUERY_ARG_DISPLAY_NAME, "ADJUST");
        List<String> found = names(resolver.query(DocumentsContract.buildSearchDocumentsUri(AUTHORITY, rootId, "ADJUST"), null, query, null), false);
        assertEquals(List.of("Adjustable0.cfg", "Adjustable2.cfg", "Adjustable4.cfg", "Adjustable6.cfg"), found.stream().sorted().toList());
    }

    @Test
    public void aNameThatLeavesTheRootIsRefused() throws Exception {
        Uri inside = create(rootDocumentId, "text/plain", "inside.txt");
        // A name containing ../ is refused both when creating and when renaming, and nothing is
        // written beside the backing folder.
        assertThrows(Exception.class, () -> create(rootDocumentId, "text/plain", "../outside.txt"));
        assertThrows(Exception.class, () -> DocumentsContract.renameDocument(resolver, inside, "../outside.txt"));
        assertFalse(new File(folder.getParentFile(), "outside.txt").exists());
        assertTrue(new File(folder, "inside.txt").exists());

        // An id that climbs out of the root does not open a file there.
        new File(folder.getParentFile(), "secret.txt").createNewFile();
        assertThrows(Exception.class, () -> read(uri("root/../secret.txt")));
    }
}
