package com.sylarel.international.base.widgets;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.international.R;

/**
 * Base of the buyer profile's single-choice dialogs: a title and a list of labels, the current
 * one checked. A tap picks a row and closes the dialog. Subclasses give the title and labels to
 * the constructor and report the picked row in onPick.
 */
public abstract class ChoiceDialogFragment extends DialogFragment {
    protected static final String KEY_INDEX = "index";
    private final String mTitle;
    private final String[] mNames;

    protected ChoiceDialogFragment(String title, String[] names) {
        mTitle = title;
        mNames = names;
    }

    /**
     * Called with the index of the picked row.
     */
    protected abstract void onPick(int index);

    /**
     * Gives fragment the index of the row to show checked (-1 for none) and returns it.
     */
    protected static <F extends ChoiceDialogFragment> F withIndex(F fragment, int index) {
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_choice_list, container, false);
        ((TextView) view.findViewById(R.id.choice_dialog_title)).setText(mTitle);
        ListView listView = view.findViewById(R.id.choice_dialog_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, mNames));
        int index = getArguments() == null ? -1 : getArguments().getInt(KEY_INDEX, -1);
        if (index >= 0 && index < mNames.length) {
            listView.setItemChecked(index, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(position);
                dismiss();
            }
        });
        return view;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }
}
