/*
 * Opens the overflow menu for one folder, anchored on the row's more button, and carries out the
 * action chosen. Share sends every file in the captured files array through a FileProvider
 * chooser. Rename and delete each build a dialog from a layout and hand its buttons to
 * RenameClickListener and CancelClickListener, or to ConfirmDeleteClickListener and
 * DismissClickListener. The folder is found by index into the adapter's folderNames, read at the
 * moment the menu item is chosen.
 */
package app.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import app.download.UiHelper;

import com.jrg.app.document.scanner.docscan.R;

import java.io.File;
import java.util.ArrayList;

public class MenuClickListener implements View.OnClickListener {

    public final FolderListAdapter owner;
    public final FolderListAdapter.FolderViewHolder holder;
    public final int index;
    /**
     * Captured when the listener was created; share sends this snapshot, not a fresh listing of
     * the folder.
     */
    public final File[] files;

    public MenuClickListener(FolderListAdapter adapter, FolderListAdapter.FolderViewHolder holder, int index, File[] files) {
        this.owner = adapter;
        this.holder = holder;
        this.index = index;
        this.files = files;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(owner.activity, holder.moreButton);
        popupMenu.inflate(R.menu.menu_folder);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                // The ids are checked in the order delete, rename, share; any other id returns
                // false, so the menu treats it as unhandled.
                if (itemId != R.id.item_delete) {
                    if (itemId != R.id.item_rename) {
                        if (itemId != R.id.item_share) {
                            return false;
                        } else {
                            // With a null or empty files array nothing is shared, but the item
                            // still counts as handled.
                            if (files != null && files.length > 0) {
                                ArrayList<Uri> uris = new ArrayList();
                                File[] shareFiles = files;
                                int count = shareFiles.length;

                                for (int fileIndex = 0; fileIndex < count; ++fileIndex) {
                                    File f = shareFiles[fileIndex];
                                    // getUriForFile throws IllegalArgumentException if no provider
                                    // matches the authority (package name plus .provider) or the
                                    // file lies outside the provider's configured paths. That
                                    // exception is not caught in this branch.
                                    uris.add(
                                            FileProvider.getUriForFile(owner.activity,
                                                    owner.activity
                                                            .getApplicationContext().getPackageName()
                                                            + ".provider",
                                                    f));
                                }

                                Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                share.setType("*/*");
                                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                // The read grant lets the chosen app open the content URIs.
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                owner.activity
                                        .startActivity(Intent.createChooser(share,
                                                owner.activity.getString(R.string.share_using)));
                            }

                            return true;
                        }
                    } else {
                        // index is the position captured when the row was bound, so folderNames
                        // must still hold that entry when the item is picked.
                        String name = owner.folderNames[index];
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                            View dialogView = LayoutInflater.from(owner.activity)
                                    .inflate(R.layout.dialog_enter_name, null, false);
                            EditText input = (EditText) dialogView.findViewById(R.id.input);
                            Button okButton = (Button) dialogView.findViewById(R.id.btOk);
                            Button cancelButton = (Button) dialogView.findViewById(R.id.btCancel);
                            builder.setView(dialogView);
                            AlertDialog dialog = builder.create();
                            input.setText("" + name);
                            input.setSelection(name.length());
                            // selectAll replaces the cursor set on the line before, so the whole
                            // current name is highlighted and typing overwrites it.
                            input.selectAll();
                            input.requestFocus();
                            // The keyboard opened here is hidden again by CancelClickListener or
                            // by a successful rename.
                            UiHelper.showKeyboard(owner.activity);
                            // The same dialog instance goes to both button listeners so that
                            // either one can dismiss it.
                            okButton.setOnClickListener(new RenameClickListener(owner, input, name, index, dialog));
                            cancelButton.setOnClickListener(new CancelClickListener(owner, dialog));
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                } else {
                    String name = owner.folderNames[index];
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
                        View dialogView = LayoutInflater.from(owner.activity)
                                .inflate(R.layout.dialog_delete, null, false);
                        Button okButton = (Button) dialogView.findViewById(R.id.btOk);
                        Button cancelButton = (Button) dialogView.findViewById(R.id.btCancel);
                        builder.setView(dialogView);
                        AlertDialog dialog = builder.create();
                        // The keyboard is hidden because this dialog has no text input.
                        UiHelper.hideKeyboard(owner.activity);
                        okButton.setOnClickListener(new ConfirmDeleteClickListener(owner, name, dialog));
                        cancelButton.setOnClickListener(new DismissClickListener(owner, dialog));
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });

        popupMenu.show();
    }
}
