/*
 * Shows a grid of Album photos: each cell loads the album's middle-size image URL asynchronously
 * into a PhotoWallImageView. Tapping a cell opens a HomeInfoAlbumDialog for that photo's file id
 * and the adapter's openId. getView reads items through ArrayAdapter's getItem while the click
 * listener indexes the objects field, so both must hold the same albums in the same order.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.dialog.HomeInfoAlbumDialog;
import air.GSMobile.entity.Album;
import air.GSMobile.util.ImgUtil;
import air.GSMobile.view.PhotoWallImageView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

public class PhotoWallAdapterV2 extends ArrayAdapter<Album> {
    
    private GridView mPhotoWall;
    Context context = null;

    Album[] objects = null;
    String openId = null;
    
    public PhotoWallAdapterV2(Context context, int textViewResourceId, Album[] objects,
            GridView photoWall, String openId) {
        super(context, textViewResourceId, objects);
        
        mPhotoWall = photoWall;
        this.context = context;
        this.setObjects(objects);
        this.openId = openId;
    }
    
    /**
     * Updates only the array the click listener reads, not the items ArrayAdapter returns from
     * getItem.
     */
    public void setObjects(Album[] objects){
        this.objects = objects;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取当前需要被加载图片的URL
        String url = getItem(position).getMiddle();

        View view;

        // Reuses the recycled cell when one is given; otherwise a new cell is inflated.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_gridview_photowall_item, null);
        } else {
            view = convertView;
        }
        
        
        PhotoWallImageView photo = (PhotoWallImageView) view.findViewById(R.id.photo);

        // 采用异步加载图片
        ImgUtil.AsyncSetAlbumImg((Activity) context, photo, url);
        
        photo.setOnClickListener(new ClickListener(position));
        return view;
    }
    
    
    /**
     * 监听当前用户点击事件,显示该图片的详细信息
     */
    private class ClickListener implements View.OnClickListener{
        private int position = 0;
        private HomeInfoAlbumDialog homeInfoAlbumDialog;
        public ClickListener(int position) {
            this.position = position;
        }
        
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.photo:
                // Indexes the objects array by adapter position, so it must be at least as long as
                // the displayed list.
                homeInfoAlbumDialog = new HomeInfoAlbumDialog((Activity) context ,objects[position].getFileId(), openId);
                homeInfoAlbumDialog.show();
                break;
            }
            
            
        
        }
        
    }

        
    }
