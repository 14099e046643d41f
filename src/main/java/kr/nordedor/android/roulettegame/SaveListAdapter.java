/*
 * Supplies the saved-game names shown in the load dialog. reload scans the save directory for
 * subfolders, sorts their names, and switches between the list and an empty-state label. getName,
 * getItem and getView all read that one name list by position. getName returns null for an
 * out-of-range position, and LoadItemClickListener checks for that before it loads a game.
 */
package kr.nordedor.android.roulettegame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

//저장목록 로딩을 위한 어댑터
public class SaveListAdapter extends BaseAdapter {

	//아탭터에 들어갈 변수들을 선언
	private Context context = null;
	private ListView listView = null;
	private TextView emptyView = null;
	
	//이름 목록
	private ArrayList<String> names = null;
	
	public SaveListAdapter(Context context, ListView listView, TextView emptyView) {
		this.context = context;
		//목록 컨텍스트 정의
		this.listView = listView;
		this.emptyView = emptyView;
		names = new ArrayList<String>();
	}
	
	//인덱스에 따라 컨트롤의 이름을 전달
	public String getName(int position) {
		String retValue = null;
		if (names != null) {
			if (position >= 0 && position < names.size()) {
				retValue = names.get(position);
			}
		}
		return retValue;
	}

	//리스트 로딩
	public void reload() {
		//폴더 내역을 내린다.
		names.clear();
		File root = new File(RouletteGame.savedGamesDir);
		if (root.exists() && root.isDirectory()) {
			for (File file : root.listFiles()) {
				// Each subdirectory of savedGamesDir counts as one saved game; plain files are
				// skipped.
				if (file.isDirectory() && names != null) {
					names.add(file.getName());
				}
			}
		}
		//목록이 갯수가 있으면
		if (names != null) {
			//사이즈 유무 판단
			int size = names.size();
			// The sort uses natural String order, so uppercase comes first: "Zoo" sorts before
			// "apple".
			if (size >= 2) {
				Collections.sort(names);
			}
			// Exactly one of the list and the empty label is visible at a time.
			if (size > 0) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			notifyDataSetChanged();
		}
	}

	//총 갯수를 전달
	@Override
	public int getCount() {
		int retValue = 0;
		if (names != null) {
			retValue = names.size();
		}
		return retValue;
	}

	//선택한 아템 전달
	@Override
	public Object getItem(int position) {
		return getName(position);
	}
	
	//아템 아이디
	@Override
	public long getItemId(int position) {
		return position;
	}

	//컨트롤 보여주는 쪽 View 에 이벤트 정의 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retValue = null;
		// Reuses a recycled row when one is given and inflates a new row only when convertView is
		// null.
		if (convertView == null) {
			retValue = View.inflate(context, R.layout.dialog_load_list_view_item, null);
		} else {
			retValue = convertView;
		}
		TextView textView = (TextView)retValue.findViewById(R.id.text_view);
		if (names != null) {
			String text = names.get(position);
			if (text != null && !text.equals("")) {
				textView.setText(text);
			}
		}
		return retValue;
	}
}
