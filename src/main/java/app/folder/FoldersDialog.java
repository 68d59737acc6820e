/*
 * Shows the app's folders as a two-column grid in a bottom sheet and serves as the destination
 * picker for copying or moving files. loadFolders lists the app directory newest first and hands
 * the names to FolderAdapter, whose tiles show each folder's date, entry count and a thumbnail
 * from its newest file. Tapping a tile runs PasteClickListener, which records the path in
 * targetFolder and sends the current selection into that folder using the shared copyMode flag. It
 * takes that selection from SubFolderActivity if that screen exists and from MainActivity
 * otherwise. The prompt from showNewFolderDialog creates a folder and calls loadFolders again so
 * the grid shows it.
 */
package app.folder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.StoragePaths;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.camscanner.MainActivity;
import com.obmeren.camscanner.SubFolderActivity;
import com.obmeren.utils.RoundRectCornerImageView;
import com.obmeren.utils.SquareLayout;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FoldersDialog extends BottomSheetDialogFragment {

    public TextView title;
    public FolderAdapter adapter;
    public RecyclerView folderList;
    public TextView noFilesLabel;
    public TextView newFolderLabel;

    /**
     * Path of the folder last tapped in the grid. PasteClickListener writes it before any copy or
     * move starts, and it is static, so it is kept after the sheet closes.
     */
    public static String targetFolder = "";
    /**
     * True sends copies to the tapped folder, false moves files there. onDismiss resets it to
     * false, so a caller that wants copies must set it before each showing.
     */
    public static boolean copyMode = false;

    /**
     * Names of the app directory's entries, newest first, as read by the last successful
     * loadFolders; null until then.
     */
    public String folderNames[];
    /**
     * Builds the name prompt from dialog_enter_name and wires the layout's own OK and Cancel
     * buttons rather than the builder's buttons, so a rejected name does not close the prompt. Any
     * failure while building is printed and no prompt is shown.
     */
    public static void showNewFolderDialog(final FoldersDialog folders){

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(folders.getContext());
            LayoutInflater inflater = LayoutInflater.from(folders.getContext());
            View viewInflated = inflater.inflate(R.layout.dialog_enter_name, null, false);
            final EditText input = (EditText) viewInflated.findViewById(R.id.input);

            final Button ok = (Button)viewInflated.findViewById(R.id.btOk);
            final Button cancel = (Button)viewInflated.findViewById(R.id.btCancel);

            builder.setView(viewInflated);

            // The dialog is created before the listeners so both of them can be handed the
            // instance they will dismiss.
            AlertDialog alert = builder.create();
            ok.setOnClickListener(new CreateFolderClickListener(folders,input,alert));
            cancel.setOnClickListener(new CancelClickListener(folders,alert));
            alert.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom-sheet theme here in onCreate, before the dialog itself is created.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View dialog = inflater.inflate(R.layout.bs_dialog_foldersalbum, container, false);

        title = dialog.findViewById(R.id.tv_title);
        noFilesLabel = dialog.findViewById(R.id.tv_noFiles);
        newFolderLabel = dialog.findViewById(R.id.tv_new);

        folderList = dialog.findViewById(R.id.recyclerView);


        // Runs after the views are looked up, because loadFolders writes to folderList and
        // noFilesLabel.
        loadFolders();

        // The empty-state label and the new label both open the same name prompt.
        noFilesLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewFolderDialog(FoldersDialog.this);
            }
        });
        newFolderLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewFolderDialog(FoldersDialog.this);
            }
        });
        return dialog;
    }
    /**
     * Called by CreateFolderClickListener after a folder is made; it reuses loadFolders, which
     * builds a fresh adapter.
     */
    public static void refreshFolders(FoldersDialog folders){
        folders.loadFolders();
    }

    /**
     * Lists the app directory, sorts it newest first and shows the names in the grid, or shows the
     * empty label when there are no names. Exceptions are printed and leave the views as they
     * were.
     */
    public final void loadFolders() {
        try{
             String dirPath = StoragePaths.appDirPath;

            File dir = new File(dirPath);
            // listFiles returns null when the path is not a directory or cannot be read;
            // folderNames then keeps the names from an earlier load, or stays null on the first
            // load.
            File[] files = dir.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    Arrays.sort(files, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {

                            long delta = ((File) o1).lastModified() - ((File) o2).lastModified();
                            // A later modification time sorts first: with o1 at 2000 and o2 at
                            // 1000, delta is 1000 and -1 puts o1 ahead. Only the sign of delta is
                            // used, so the long difference is never narrowed to an int.
                            return delta > 0 ? (-1) : delta == 0 ? 0 : 1;
                        }
                    });
                }
                File myDir = new File(dirPath);
                // The directory is listed again, and this second array, sorted the same way, is
                // the one that supplies the names.
                File[] mFiles = myDir.listFiles();
                if (mFiles != null) {
                    if (mFiles.length > 0) {
                        Arrays.sort(mFiles, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {

                                long delta = ((File) o1).lastModified() - ((File) o2).lastModified();
                                return delta > 0 ? (-1) : delta == 0 ? 0 : 1;
                            }
                        });
                    }
                    // Entries are taken as listed, plain files as well as folders, so any file in
                    // the app directory also becomes a tile. An empty directory gives a
                    // zero-length array, so the grid is shown with no tiles.
                    folderNames = new String[mFiles.length];
                    for (int i = 0; i < mFiles.length; i++) {
                        folderNames[i] = mFiles[i].getName();
                    }
                }
            }



            // On every load the grid gets a new two-column layout manager and a new adapter,
            // rather than updating the old adapter.
            if(folderNames != null){
                adapter = new FolderAdapter(getContext(),folderNames);
                folderList.setLayoutManager(new GridLayoutManager(getContext(),2));
                folderList.setAdapter(adapter);
                noFilesLabel.setVisibility(View.GONE);
                folderList.setVisibility(View.VISIBLE);
            }
            else {
                folderList.setVisibility(View.GONE);
                noFilesLabel.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Returns the picker to move mode, so a later showing does not copy unless copyMode is set
        // again.
        copyMode = false;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Binds folder names to grid tiles. Each bind reads the folder from disk again, so the count
     * and thumbnail reflect its contents at bind time.
     */
    public class FolderAdapter extends RecyclerView.Adapter{

        public Context context;
        public String[] folderNames;

        public FolderAdapter(Context context, String[] folderNames) {
            this.context = context;
            this.folderNames = folderNames;
        }

        @Override
        public int getItemCount() {
            // The array is never null here, because loadFolders creates the adapter only with a
            // non-null array.
            return folderNames.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_folder, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FolderViewHolder viewHolder = (FolderViewHolder) holder;

            try {
                viewHolder.nameLabel.setText(folderNames[position]);
                // The tile's path is rebuilt from the app directory and the name, and this same
                // path and File go to the click listener.
                String folder = StoragePaths.appDirPath+"/"+folderNames[position];
                File folderFile = new File(folder);
                File[] photos = folderFile.listFiles();
                if (photos != null) {

                    if (photos.length > 0) {
                        // Sorts the folder's entries newest first, so index 0 in the loop below is
                        // the most recently modified entry.
                        Arrays.sort(photos, new FileTimeComparator(this));
                    }
                    // formatDate returns an empty string when the folder's time cannot be read,
                    // which leaves the label blank.
                    viewHolder.dateLabel.setText(formatDate(folderFile)+"");
                    // Counts every entry in the folder, subfolders included; three entries show as
                    // "3 Files".
                    viewHolder.countLabel.setText(photos.length+" Files");
                    for (int i = 0; i < photos.length; i++) {

                        // A name with no dot has no extension ("")
                        String name = photos[i].getName();
                        String ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
                        // only the first file gives the folder thumbnail
                        if(i == 0){
                            // ".txt" and ".pdf" get fixed icons, and any other extension is
                            // decoded as an image from its path. "scan.page.jpg" takes ".jpg" from
                            // the last dot, and the match is case-sensitive, so ".PDF" is decoded
                            // as an image too.
                            if (ext.equals(".txt")){
                                viewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_txt));
                            }
                            else if (ext.equals(".pdf")){
                                viewHolder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pdf));
                            }
                            else {
                                // decodeFile returns null for a file it cannot decode as an image,
                                // which leaves the thumbnail empty.
                                viewHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(photos[i].getAbsolutePath()));
                            }
                        }

                    }
                }
                // Set even when the folder cannot be listed, so every tile can still be tapped as
                // a destination.
                viewHolder.container.setOnClickListener(new PasteClickListener(this,folder,folderFile));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        /**
         * Looks up the tile's views once per holder so later binds do not search the layout again.
         */
        public class FolderViewHolder extends RecyclerView.ViewHolder{
            public TextView nameLabel;
            public TextView dateLabel;
            public TextView countLabel;
            public RoundRectCornerImageView thumbnail;
            public SquareLayout container;
            public FolderViewHolder(@NonNull View v) {
                super(v);
                nameLabel = v.findViewById(R.id.txtFolName);
                dateLabel = v.findViewById(R.id.txtFolSize);
                countLabel = v.findViewById(R.id.tv_count);
                thumbnail = v.findViewById(R.id.imgFirst);
                container = v.findViewById(R.id.lnr_main);
            }
        }

        /**
         * Returns the folder's creation time on API 26 and later, read through NIO without
         * following symbolic links, and its last-modified time on older versions. The result is
         * formatted as day/month/year hours:minutes with a trailing space. Any failure is printed
         * and gives an empty string.
         */
        public final String formatDate(File file){

            long milis = System.currentTimeMillis() ;
            String date = "";
            try {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Path path = Paths.get(file.getPath());
                    BasicFileAttributeView basicView = Files.getFileAttributeView(path, BasicFileAttributeView.class, LinkOption.NOFOLLOW_LINKS);
                    BasicFileAttributes basicAttribs = basicView.readAttributes();

                   milis = basicAttribs.creationTime().toMillis();
                }
                else {
                    milis = file.lastModified();
                }

                 // format(Object) accepts the boxed long as milliseconds since the epoch and
                 // renders it in the device's default time zone.
                 date = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm ").format(milis);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return date;
        }
    }



    /**
     * Handles a tap on a folder tile. The tapped folder becomes the destination for the selection
     * held by whichever screen is open, and the sheet closes afterwards in every case.
     */
    public class PasteClickListener implements View.OnClickListener{

        public final FolderAdapter adapter;
        public final String folderPath;
        public final File destination;

        public PasteClickListener(FolderAdapter adapter, String folderPath, File destination) {
            this.adapter = adapter;
            this.folderPath = folderPath;
            this.destination = destination;
        }

        @Override
        public void onClick(View view) {

            // copyMode is read once, so every file in this batch uses the same mode even though
            // the dismiss at the end resets the static.
            boolean copyToggle = FoldersDialog.copyMode;
            FoldersDialog.targetFolder = folderPath;
            // SubFolderActivity takes priority when its instance is set; MainActivity is used only
            // when it is not.
            SubFolderActivity subFolderActivity = SubFolderActivity.instance;
            if (subFolderActivity != null){
                // copy or move the selected files of the open folder
                try {
                    if (subFolderActivity.adapter != null) {
                        // Here each entry is a full file path. Blank entries, the text "null" and
                        // paths that no longer exist are skipped without stopping the loop.
                        ArrayList selected = subFolderActivity.adapter.selectedPaths;
                        if (selected != null && !selected.isEmpty()) {
                            for (int i = 0; i < selected.size(); i++) {
                                String path = (String) selected.get(i);
                                if (path != null && !path.trim().isEmpty() && !path.equalsIgnoreCase("null")) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        // The copy flag is passed through, so this one call serves
                                        // both copy and move.
                                        subFolderActivity.copyFile(file, destination, copyToggle);
                                    }
                                }
                                // The toast and list refresh happen once, when the last
                                // selected entry is reached, not after every file.
                                if (i == selected.size() - 1) {
                                    try {
                                        String message;
                                        if (copyToggle) {
                                            message = "Copied!";
                                        } else {
                                            // Only a move changes the source folder, so
                                            // the file list is reloaded only in that case.
                                            subFolderActivity.loadFiles();
                                            message = "Moved!";
                                        }
                                        Toast.makeText(subFolderActivity, message, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The selection is cleared after the last entry, whether or
                                    // not any file was sent.
                                    subFolderActivity.adapter.clearSelection();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                MainActivity mainActivity = MainActivity.instance;
                if (mainActivity != null){
                    // copy or move the contents of the selected folders
                    try {
                        if (mainActivity.folderAdapter != null) {
                            // Here each entry is a folder name relative to the app directory. Only
                            // the entries listed directly inside each folder are sent, not the
                            // folder itself.
                            ArrayList selected = mainActivity.folderAdapter.selectedPaths;
                            if (selected != null && !selected.isEmpty()) {
                                // Becomes true once any selected folder has at least one entry; an
                                // all-empty selection gets the empty-folder message instead of a
                                // success message.
                                boolean anyCopied = false;
                                for (int i = 0; i < selected.size(); i++) {
                                    String folderName = (String) selected.get(i);
                                    String sourcePath = StoragePaths.appDirPath + "/" + folderName;
                                    File[] files = new File(sourcePath).listFiles();
                                    // A folder that is empty or cannot be listed is passed over.
                                    // With folders A (2 files) and B (empty) selected, A's files
                                    // are sent and the result shows "Copied!" or "Moved!".
                                    if (files != null && files.length > 0) {
                                        for (int j = 0; j < files.length; j++) {
                                            File file = files[j];
                                            if (file != null && file.exists()) {
                                                mainActivity.moveOrCopyFile(file, destination, copyToggle);
                                            }
                                        }
                                        anyCopied = true;
                                    }
                                    try {
                                        if (i == selected.size() - 1) {
                                            try {
                                                String message;
                                                if (anyCopied) {
                                                    if (copyToggle) {
                                                        message = "Copied!";
                                                    } else {
                                                        // A move empties the source folders, so the main
                                                        // list is reloaded before the toast.
                                                        mainActivity.loadFolders();
                                                        message = "Moved!";
                                                    }
                                                    Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
                                                } else if (selected.size() == 1 || !anyCopied) {
                                                    // Reached when no selected folder had any entries;
                                                    // the text follows the copy flag.
                                                    message = copyToggle ? "Empty folder cant be Copied" : "Empty folder cant be Moved!";
                                                    Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            mainActivity.folderAdapter.clearSelection();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Closes the sheet after every branch, including when neither activity is open;
            // closing also runs onDismiss, which resets copyMode.
            FoldersDialog.this.dismiss();

        }
    }
}
