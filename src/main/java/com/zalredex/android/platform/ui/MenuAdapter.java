/*
 * Supplies rows for a drawer menu list: each element is cast to LeftMenuListItem, and its
 * mItemType (0 to 6) picks one of seven row layouts, which getView inflates or reuses and then
 * fills from the item's title, icon, bitmap, flag or count. Every returned row is tagged with its
 * position and type. The next bind of a recycled row compares that type tag to decide whether to
 * inflate afresh. Only type 5 rows are enabled. Type 2 rows are highlighted when their position
 * equals the index given to setSelectedMenuIndex. The row at the position fixed in the constructor
 * is handed to the MenuDrawer as its active view.
 */
package com.zalredex.android.platform.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalredex.android.platform.R;
import com.zalredex.android.platform.activity.BzLeftMenuFirstActivity;
import com.zalredex.android.platform.activity.BzLeftMenuGenericActivity;
import com.zalredex.android.platform.dataset.DataStorage;
import com.zalredex.android.platform.dataset.LeftMenuListItem;

import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

public class MenuAdapter extends BaseAdapter {
	
	/**
	 * Held by reference as given; every element must be a LeftMenuListItem, because isEnabled and
	 * getView cast each one and would throw ClassCastException otherwise.
	 */
	private List<Object> mItems;
    private MenuDrawer mMenuDrawer;
    /**
     * Fixed at construction; getView passes the row at this position to MenuDrawer.setActiveView
     * each time that row is bound.
     */
    private int mActivePosition;
    private Activity mActivity;
    
    /**
     * Compared against positions only in type 2 rows; -1 matches no position, so until
     * setSelectedMenuIndex is called no row is highlighted.
     */
    private int mSelectedMenuIndex = -1;
    
    public MenuAdapter(List<Object> items, Activity activity, MenuDrawer menuDrawer, int activePosition) {
        mItems = items;
        mActivity = activity;
        mMenuDrawer = menuDrawer;
        mActivePosition = activePosition;
    }
    
    /**
     * Takes effect only when type 2 rows are next bound in getView; rows already on screen keep
     * their old highlight until then.
     */
    public void setSelectedMenuIndex(int index) {
    	mSelectedMenuIndex = index;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot in the list, not an item, and it shifts when
        // items are inserted or removed.
        return position;
    }
    
    
    @Override
    public boolean isEnabled(int position) {
        
        // Paired with areAllItemsEnabled returning false so the list asks about each row; rows of
        // types 0 to 4 and 6 are reported disabled.
        LeftMenuListItem leftItem = (LeftMenuListItem) getItem(position);
        // 카테고리 제목 항목만 선택 가능
        return leftItem.mItemType == 5;
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        
        LeftMenuListItem leftItem = (LeftMenuListItem) getItem(position);	// TODO:: 아이템에 따라 view type 으로 구별해야 함!
        switch(leftItem.mItemType) {
        // Each case follows the same reuse rule: inflate when there is no convertView, keep it
        // when it has no type tag or the same type, and inflate anew when its tag names another
        // type.
        case 0:
            if (v == null) {
                v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_item2, parent, false);
            } else {
                // The tag is set at the end of getView, so it holds the type the row was built
                // for; for example, a recycled type 5 category row offered for a type 0 item
                // carries 5, which differs from 0, so a fresh menu_row_item2 row replaces it.
                Object obj = v.getTag(R.id.leftmenu_item_type);
                if(obj != null) {
                    int type = (Integer) obj;
                    if(type != leftItem.mItemType) {
                        v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_item2, parent, false);
                    }
                }
            }
    
            ImageView imageView = (ImageView) v.findViewById(R.id.image_list_icon);
            imageView.setImageResource(leftItem.mIconRes);

            TextView textView = (TextView) v.findViewById(R.id.list_text);
            textView.setText(leftItem.mTitle);
    
            // 새글 표시
            ImageView newImageView = (ImageView) v.findViewById(R.id.list_item_image_new);
            // The new-post marker is optional in the layout; both branches set visibility because
            // a recycled row may still be VISIBLE from an earlier item, and GONE also frees its
            // space.
            if(newImageView != null) {
                if(leftItem.isNew == true) {
                    newImageView.setVisibility(View.VISIBLE);
                } else {
                    newImageView.setVisibility(View.GONE);
                }
            }
            break;
        case 1:
            if (v == null) {
                v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_whoami, parent, false);
            } else {

                Object obj = v.getTag(R.id.leftmenu_item_type);
                if(obj != null) {
                    int type = (Integer) obj;
                    if(type != leftItem.mItemType) {
                        v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_whoami, parent, false);
                    }
                }
            }
        
    
            ImageView userImage = (ImageView) v.findViewById(R.id.image_user);
            if(userImage != null) {
                // A bitmap already on the item wins; otherwise DataStorage is asked to load the
                // stored user photo into the view. The name is set only inside this block, so a
                // layout without image_user shows no name.
                if(leftItem.mBitmap != null) {
                    userImage.setImageBitmap(leftItem.mBitmap);
                } else {
                    DataStorage.getInstance(mActivity).loadUserPhoto(userImage);
                }
    
                TextView nameText = (TextView) v.findViewById(R.id.list_item_user_name);
                if(nameText != null) {
                    nameText.setText(leftItem.mTitle);
                }
            }
            break;
        case 5: 
            if (v == null) {
                v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_category, parent, false);
            } else {

                Object obj = v.getTag(R.id.leftmenu_item_type);
                if(obj != null) {
                    int type = (Integer) obj;
                    if(type != leftItem.mItemType) {
                        v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_category, parent, false);
                    }
                }
            }
    
            // A ClassCastException from either lookup is swallowed, leaving the row partly filled
            // instead of failing the whole list.
            try {
                TextView cateText = (TextView) v.findViewById(R.id.list_cate_text);
                if(cateText != null) {
                    cateText.setText(leftItem.mTitle);
                }
        
                ImageView imgView = (ImageView) v.findViewById(R.id.list_cate_right_img);
                if(imgView != null) {
                    // An mIconRes of 0 means no right-hand image, so the view is hidden rather
                    // than given a resource.
                    if(leftItem.mIconRes == 0) {
                        imgView.setVisibility(View.GONE);
                    } else {
                        imgView.setVisibility(View.VISIBLE);
                        imgView.setImageResource(leftItem.mIconRes);
                        // The right image gets the same position and type tags that the row gets
                        // at the end of getView, so code holding only this view can find its item.
                        imgView.setTag(R.id.mdActiveViewPosition, position);
                        imgView.setTag(R.id.leftmenu_item_type, Integer.valueOf(leftItem.mItemType));
                    }
                }
            } catch (ClassCastException e) {
            }
            break;
    
        case 2:
            // bCreated is true only for a freshly inflated row; only then are child views found
            // and cached as tags on the row, and later binds read them back from those tags
            // instead of searching the tree.
            boolean bCreated = false;
            if (v == null) {
                v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_item_plain_text, parent, false);
                bCreated = true;
            } else {

                Object obj = v.getTag(R.id.leftmenu_item_type);
                if(obj != null) {
                    int type = (Integer) obj;
                    if(type != leftItem.mItemType) {
                        v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_item_plain_text, parent, false);
                        bCreated = true;
                    }
                }
            }
    
            // The root of menu_row_item_plain_text must be a BzLeftMenuItem, or this cast fails.
            // A recycled row is reset too, so only the selected position looks selected.
            BzLeftMenuItem plainItem = (BzLeftMenuItem) v;
            plainItem.setSelectedItem(mSelectedMenuIndex == position);
            
            ImageView plainImageView;
            TextView plainTextView;
            if(bCreated) {
                plainImageView = (ImageView) v.findViewById(R.id.image_list_icon);
                v.setTag(R.id.image_list_icon, plainImageView);
                plainTextView = (TextView) v.findViewById(R.id.list_text);
                v.setTag(R.id.list_text, plainTextView);
            } else {
            	plainImageView = (ImageView) v.getTag(R.id.image_list_icon);
                plainTextView = (TextView) v.getTag(R.id.list_text);
            }
    
            plainImageView.setImageResource(leftItem.mIconRes);
            plainTextView.setText(leftItem.mTitle);
    
            // mRightText must hold a decimal integer, e.g. "3" gives a count of 3; a null or
            // non-numeric value throws NumberFormatException out of getView.
            plainItem.setNotifyCount(Integer.parseInt(leftItem.mRightText));
            break;
        case 3:
            if (v == null) {
                v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_item_balloon, parent, false);
            } else {

                Object obj = v.getTag(R.id.leftmenu_item_type);
                if(obj != null) {
                    int type = (Integer) obj;
                    if(type != leftItem.mItemType) {
                        v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_item_balloon, parent, false);
                    }
                }
            }
    
            // Unlike type 2, the balloon row finds its children on each bind; its root must also
            // be a BzLeftMenuItem for the cast below, and mRightText must parse as an integer.
            ImageView balloonImageView = (ImageView) v.findViewById(R.id.image_list_icon);
            balloonImageView.setImageResource(leftItem.mIconRes);

            TextView balloonNormalTextView = (TextView) v.findViewById(R.id.list_text);
            if(balloonNormalTextView != null) {
                balloonNormalTextView.setText(leftItem.mTitle);
            }
            
            BzLeftMenuItem balloonItem = (BzLeftMenuItem) v;
            balloonItem.setNotifyCount(Integer.parseInt(leftItem.mRightText));
            break;
        case 6:
            // bInit plays the same part as bCreated in type 2: only a new row looks up and caches
            // its two buttons.
            boolean bInit = false;
            if (v == null) {
                v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_item_tail, parent, false);
                bInit = true;
            } else {

                Object obj = v.getTag(R.id.leftmenu_item_type);
                if(obj != null) {
                    int type = (Integer) obj;
                    if(type != leftItem.mItemType) {
                        v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_item_tail, parent, false);
                        bInit = true;
                    }
                }
            }
             
            TextView menuShareBtn;
            TextView menuStarBtn;
            if(bInit) {
                menuShareBtn = (TextView) v.findViewById(R.id.list_item_share_btn);
                v.setTag(R.id.list_item_share_btn, menuShareBtn);
                menuStarBtn = (TextView) v.findViewById(R.id.list_item_star_btn);
                v.setTag(R.id.list_item_star_btn, menuStarBtn);
            } else {	
                menuShareBtn = (TextView) v.getTag(R.id.list_item_share_btn);
                menuStarBtn = (TextView) v.getTag(R.id.list_item_star_btn);
            }
    
            // Text, clickability and listeners are set on every bind, replacing any listener a
            // recycled row still holds.
            menuShareBtn.setText(R.string.menu_left_tail_0);
            menuShareBtn.setClickable(true);
            menuShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
			        // Both checks run one after the other; when the hosting activity is neither of
			        // the two types, a click does nothing.
			        if(mActivity instanceof BzLeftMenuFirstActivity) {
                        ((BzLeftMenuFirstActivity)mActivity).onClickLeftMenuShare();		
                    }
                    if(mActivity instanceof BzLeftMenuGenericActivity) {
                        ((BzLeftMenuGenericActivity)mActivity).onClickLeftMenuShare();		
                    }
                }
            });
    
            menuStarBtn.setText(R.string.menu_left_tail_1);
            menuStarBtn.setClickable(true);
            menuStarBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
			        if(mActivity instanceof BzLeftMenuFirstActivity) {
                        ((BzLeftMenuFirstActivity)mActivity).onClickLeftMenuStar();		
                    }
                    if(mActivity instanceof BzLeftMenuGenericActivity) {
                        ((BzLeftMenuGenericActivity)mActivity).onClickLeftMenuStar();		
                    }
                }
            });
            break;
        case 4:
            // The search row is only inflated or reused; nothing from the item is bound to it.
            if (v == null) {
                v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_search, parent, false);
            } else {

                Object obj = v.getTag(R.id.leftmenu_item_type);
                if(obj != null) {
                    int type = (Integer) obj;
                    if(type != leftItem.mItemType) {
                        v = mActivity.getLayoutInflater().inflate(R.layout.menu_row_search, parent, false);
                    }
                }
            }
            break;
        }

        // Tags are set on every returned row, whatever its type; the type tag is what the reuse
        // checks above read on the next bind.
        v.setTag(R.id.mdActiveViewPosition, position);
        v.setTag(R.id.leftmenu_item_type, Integer.valueOf(leftItem.mItemType));
        // Runs on each bind of the active position, so the drawer holds the current view object
        // for that row even after recycling.
        if (position == mActivePosition) {
            mMenuDrawer.setActiveView(v, position);
        }
        return v;
    }
}
