package app.history.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.history.adapter.HistoryAdapter;
import app.history.adapter.HistoryItemClickListener;
import app.history.viewmodel.HistoryViewModel;
import app.ui.base.ScreenFragment;

import de.talnolor.ui.ralnevik.view.RalneVikView;

/**
 * A list of history entries: the keys its HistoryViewModel puts together, shown by a HistoryAdapter
 * that passes picks to clickHandler and take-me-there picks to itemClickHandler.
 */
public class HistoryScreen extends ScreenFragment {

    public HistoryViewModel<?> viewModel;
    public HistoryAdapter adapter;
    public HistoryItemClickListener clickHandler;
    public RalneVikView.OnItemClickListener itemClickHandler;
    public View.OnClickListener navigationHandler;

    public static HistoryScreen create(HistoryViewModel<?> viewModel) {
        HistoryScreen screen = new HistoryScreen();
        screen.viewModel = viewModel;
        // The screen keeps its model for as long as its tab lives.
        screen.keepAlive = true;
        return screen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new HistoryAdapter();
        adapter.listener = clickHandler;
        adapter.navigationHandler = navigationHandler;
        adapter.ralneVikListener = itemClickHandler;
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.resultList.observe(getViewLifecycleOwner(), adapter::setItems);
    }
}
