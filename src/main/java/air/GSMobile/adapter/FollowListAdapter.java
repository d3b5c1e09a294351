/*
 * Binds followed users, each a string map with id, name, icon, sex and sign keys, to list rows
 * built through the DataAdapter base. Each row shows the avatar, name, sex icon and signature.
 * Tapping a row opens that user's home screen, and when CgwBusiness says so it also updates its
 * stored pager count and closes the current activity.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.DataAdapter;
import air.GSMobile.base.DataViewHolder;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class FollowListAdapter extends DataAdapter<HashMap<String, String>> {
    private Activity activity = null;
    private CgwBusiness business = null;

    public FollowListAdapter(Activity context, List<HashMap<String, String>> lst) {
        super(context, lst);
        this.activity = context;
        business = new CgwBusiness(context);
    }

    /**
     * These ids are the views that renderData later fetches through DataViewHolder.getView, so an
     * id used there must also appear in this list.
     */
    @Override
    public int[] getFindViewByIDs() {
        return new int[] {
                R.id.list_follow_item_layout, R.id.list_follow_icon, R.id.list_follow_name, R.id.list_follow_sex,
                R.id.list_follow_signature, R.id.list_follow_button
        };
    }

    @Override
    public View getLayout(int position, DataViewHolder vh) {
        return getResourceView(R.layout.item_listview_follow);
    }

    /**
     * Only swaps the list field, so rows change when notifyDataSetChanged is called.
     */
    public void setFollowList(List<HashMap<String, String>> lst) {
        this.lst = lst;
    }

    @Override
    public void renderData(int position, DataViewHolder vh) {
        HashMap<String, String> map = getItemT(position);

        LinearLayout layout = vh.getView(LinearLayout.class, R.id.list_follow_item_layout);
        layout.setOnClickListener(new ItemClickedListener(map.get("id")));

        TextView nameText = vh.getView(TextView.class, R.id.list_follow_name);
        nameText.setText(map.get("name"));

        ImageView iconImg = vh.getView(ImageView.class, R.id.list_follow_icon);
        ImgUtil.AsyncSetUserIcon(activity, iconImg, map.get("icon"));

        ImageView sexImg = vh.getView(ImageView.class, R.id.list_follow_sex);
        // Integer.parseInt throws NumberFormatException when "sex" is missing or not a number.
        int sex = Integer.parseInt(map.get("sex"));
        CgwUtil.setSexImage(sex, sexImg);

        TextView signText = vh.getView(TextView.class, R.id.list_follow_signature);
        // A null or empty signature is written as empty text so that a reused row does not keep
        // another user's signature.
        if (map.get("sign") != null && !"".equals(map.get("sign"))) {
            signText.setText(map.get("sign"));
        } else {
            signText.setText("");
        }
    }

    private class ItemClickedListener implements View.OnClickListener {
        private String id = null;

        public ItemClickedListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            ActivityJump.homeInfo(activity, id);
            // The home screen is opened first, then delHomInfoPagerNum runs before finish.
            if (business.isNeedFinishActivity()) {
                business.delHomInfoPagerNum();
                activity.finish();
            }
        }
    }

}
