/*
 * Lists the songs it is given through a PlaylistAdapter3. The list view is found in onCreateView,
 * and the adapter is attached in onActivityCreated, which runs after it.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.adapter.PlaylistAdapter3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Song list of the finished contest. Each row can be played or shared.
 */
public class ClSongFragment extends Fragment{
	private ListView songList;
	private PlaylistAdapter3 adapter;
	
	private List songs;

	/**
	 * The framework recreates fragments through the no-argument constructor, so a recreated
	 * instance shows an empty list.
	 */
	public ClSongFragment(){
		this(new ArrayList());
	}

	public ClSongFragment(List songs){
		this.songs = songs;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new PlaylistAdapter3(getActivity(), songs);
		songList.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout_ attributes of the layout's top view are not applied
		// against the container.
		View view = inflater.inflate(R.layout.fragment_contest_resultpage_playlist, null);
		songList = (ListView)view.findViewById(R.id.fragment_contest_resultpage_playlist_list);
		return view;
	}
}
