/*
 * Feeds a list of tasks to an adapter view, one TaskItemView per row, each built with the activity
 * and bound to the task at its position.
 */
package com.obrabex.apps.appwall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrabex.apps.appwall.VCWListActivity;
import com.obrabex.apps.appwall.model.Task;
import com.obrabex.apps.appwall.ui.TaskItemView;

import java.util.List;

public final class TaskListAdapter extends BaseAdapter {

    private final VCWListActivity activity;

    /**
     * A raw list used as given; getView casts each element to Task.
     */
    private final List tasks;

    public TaskListAdapter(VCWListActivity vcwListActivity, List list) {
        activity = vcwListActivity;
        tasks = list;
    }

    @Override
    public final int getCount() {
        return tasks.size();
    }

    @Override
    public final Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list order changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TaskItemView itemView;
        // Reuses a recycled row only when it is a TaskItemView; bind then has to overwrite
        // everything the previous task set.
        if (convertView instanceof TaskItemView) {
            itemView = (TaskItemView) convertView;
        } else {
            itemView = new TaskItemView(activity);
        }
        itemView.bind(activity, (Task) tasks.get(position));
        return itemView;
    }
}
