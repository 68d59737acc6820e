/*
 * Lets the user pick a translation language from a bottom-sheet list and, when the OCR screen is
 * open, starts translating its recognised text into that language. The sheet reuses the folders
 * layout, with its new label hidden and its title replaced. LanguageAdapter shows each entry of
 * the shared LanguageList.languages with its name and flag. A tap stores the entry's code in
 * selectedLanguage, closes the sheet and then builds the TranslateRequest.
 */
package app.folder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.OcrTranslateCallback;
import app.download.LanguageList;
import app.download.TranslateRequest;
import app.model.LanguageItem;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jrg.app.document.scanner.docscan.R;
import com.obmeren.camscanner.OCRScanActivity;

import java.util.ArrayList;

public class LanguageDialog extends BottomSheetDialogFragment {

    public TextView title;
    public TextView newLabel;

    public RecyclerView languageList;
    public LanguageAdapter adapter;

    /**
     * Code of the last chosen language; it is static, so it outlives the sheet and can be read
     * after dismissal.
     */
    public static String selectedLanguage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflates the same layout as the folders sheet, so the views below are found by that
        // sheet's ids.
        View dialog = inflater.inflate(R.layout.bs_dialog_foldersalbum, container, false);

        title = dialog.findViewById(R.id.tv_title);
        newLabel = dialog.findViewById(R.id.tv_new);
        languageList = dialog.findViewById(R.id.recyclerView);

        newLabel.setVisibility(View.GONE);
        title.setText("Select a Language");

        try{
            // A null language list hides the list and leaves only the title; an empty list is
            // shown with no rows.
            if (LanguageList.languages != null){
                adapter = new LanguageAdapter(getContext(),LanguageList.languages);
                languageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
                languageList.setAdapter(adapter);
                languageList.setVisibility(View.VISIBLE);
            }
            else {
                languageList.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public class LanguageAdapter extends RecyclerView.Adapter{

        /**
         * Refers to the list passed in rather than a copy; the context argument is not kept.
         */
        public ArrayList<LanguageItem> languages;

        public LanguageAdapter(Context context, ArrayList<LanguageItem> languages) {
            this.languages = languages;
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_languages, parent, false);
            return new LanguageAdapter.LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LanguageAdapter.LanguageViewHolder viewHolder = (LanguageAdapter.LanguageViewHolder) holder;

            try {
                // Appending an empty string shows "null" rather than failing when an entry has no
                // name.
                viewHolder.nameLabel.setText(languages.get(position).name+"");
                viewHolder.flag.setImageResource(languages.get(position).flagRes);
                // The listener keeps the bound position, so a tap reads the entry at that index at
                // the time of the click.
                viewHolder.container.setOnClickListener(new LanguageClickListener(this,position));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        public class LanguageViewHolder extends RecyclerView.ViewHolder {
            public TextView nameLabel;
            public LinearLayout container;
            public ImageView flag;

            public LanguageViewHolder(@NonNull View v) {
                super(v);
                nameLabel = v.findViewById(R.id.mTvName);
                container = v.findViewById(R.id.lnr_main);
                flag = v.findViewById(R.id.mIvFlag);
            }
        }
    }

    public class LanguageClickListener implements View.OnClickListener{

        public final LanguageAdapter adapter;
        public final int position;

        public LanguageClickListener(LanguageAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // The code is stored before dismissing, so it is set whether or not the OCR screen
            // exists.
            LanguageDialog.selectedLanguage = adapter.languages.get(position).code;
            // The sheet closes first; the steps after this use only the activity and the static
            // code, not the sheet's views.
            LanguageDialog.this.dismiss();

            OCRScanActivity activity = OCRScanActivity.instance;
            // Without an open OCR screen, the choice is only recorded in selectedLanguage.
            if (activity != null){
                // translate the recognised text from an auto-detected language
                String targetLanguage = LanguageDialog.selectedLanguage;
                // The trimmed OCR text is also kept on the activity as ocrText. The same string
                // is sent with "auto" as the source language, and the request is given a callback
                // bound to the activity.
                String text = activity.ocrText = activity.resultText.getText().toString().trim();
                new TranslateRequest("auto", targetLanguage, text).callback = new OcrTranslateCallback(activity);
            }

        }
    }
}
