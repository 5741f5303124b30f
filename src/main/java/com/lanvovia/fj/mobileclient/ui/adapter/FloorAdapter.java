/*
 * Renders each floor of a market page as one list row: a colored marker, a title, an optional
 * "more" arrow and one of four image grids picked by the floor's type id. getView binds a row
 * through a cached MarketViewHolder and wires every image and the arrow to a MarketClickListener.
 * loadImages then fills the grid slots from the floor's entity list in order. A click comes back
 * into openItem, which picks the target entity and URL. If the user is logged in it opens a web
 * view, otherwise it posts the entity to the handler given at construction. Floors with no
 * entities or no usable URL only show a toast.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.ArrayFloorEntity;
import com.lanvovia.fj.mobileclient.model.FloorEntity;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

import java.util.List;

public class FloorAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the holder from the latest getView call only and is reassigned on every call, so it is
     * meaningful only inside getView.
     */
    private MarketViewHolder holder;
    /**
     * A list of ArrayFloorEntity. It is null until setItems is called, which getCount treats as
     * zero rows.
     */
    private List items;
    /**
     * Set only by the two-argument constructor. openItem sends logged-out clicks with a web URL
     * here, so adapters built without it must not receive such clicks.
     */
    private Handler handler;

    /**
     * Replaces the whole list and redraws. The list is stored as given, so later edits by the
     * caller show up at the next redraw.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public FloorAdapter(Context context, Handler handler) {
        this(context);
        this.handler = handler;
    }

    public FloorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Both null and empty give zero rows, so the list never asks for an item before setItems
        // supplies one.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On first use of a row view, the layout is inflated once and every child view is cached
        // in the holder stored as the view's tag. Recycled rows then skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_main_market_display,
                    null);
            holder = new MarketViewHolder(this);
            holder.arrow4g = (ImageView) convertView.findViewById(R.id.image_arrow_4g);
            holder.title = (TextView) convertView.findViewById(R.id.label_title_market);
            holder.arrowMarket = (ImageView) convertView.findViewById(R.id.image_arrow_market);

            holder.root3 = (LinearLayout) convertView.findViewById(R.id.root_market3);
            holder.img31 = (ImageView) holder.root3.findViewById(R.id.market_img31);
            holder.img32 = (ImageView) holder.root3.findViewById(R.id.market_img32);
            holder.img33 = (ImageView) holder.root3.findViewById(R.id.market_img33);

            holder.root3Right = (LinearLayout) convertView.findViewById(R.id.root_market3_right);
            holder.img31Right = (ImageView) holder.root3Right.findViewById(R.id.market_img31_right);
            holder.img32Right = (ImageView) holder.root3Right.findViewById(R.id.market_img32_right);
            holder.img33Right = (ImageView) holder.root3Right.findViewById(R.id.market_img33_right);

            holder.root2 = (LinearLayout) convertView.findViewById(R.id.root_market2);
            holder.img21 = (ImageView) holder.root2.findViewById(R.id.market_img21);
            holder.img22 = (ImageView) holder.root2.findViewById(R.id.market_img22);

            holder.root4 = (LinearLayout) convertView.findViewById(R.id.root_market4);
            holder.img41 = (ImageView) holder.root4.findViewById(R.id.market_img41);
            holder.img42 = (ImageView) holder.root4.findViewById(R.id.market_img42);
            holder.img43 = (ImageView) holder.root4.findViewById(R.id.market_img43);
            holder.img44 = (ImageView) holder.root4.findViewById(R.id.market_img44);
            convertView.setTag(holder);
        } else {
            holder = (MarketViewHolder) convertView.getTag();
        }

        ArrayFloorEntity floorEntity = (ArrayFloorEntity) items.get(position);
        List dataList = floorEntity.getEntity();
        int layoutType = floorEntity.getTypeId();
        String title = floorEntity.getFloorName();
        // The color id is passed straight to setBackgroundColor, so it must be a packed color
        // value such as 0xFF336699, not a resource id.
        holder.arrow4g.setBackgroundColor(floorEntity.getColorId());
        holder.title.setText(title);
        // Each bind creates new listeners that capture this row's position, so a recycled view
        // opens the floor it currently shows. Which slot was tapped is worked out from the view id
        // inside the listener.
        holder.arrowMarket.setOnClickListener(new MarketClickListener(this, position, parent));

        holder.img21.setOnClickListener(new MarketClickListener(this, position, parent));
        holder.img22.setOnClickListener(new MarketClickListener(this, position, parent));
        holder.img31.setOnClickListener(new MarketClickListener(this, position, parent));
        holder.img32.setOnClickListener(new MarketClickListener(this, position, parent));
        holder.img33.setOnClickListener(new MarketClickListener(this, position, parent));
        holder.img31Right.setOnClickListener(new MarketClickListener(this, position, parent));
        holder.img32Right.setOnClickListener(new MarketClickListener(this, position, parent));
        holder.img33Right.setOnClickListener(new MarketClickListener(this, position, parent));
        holder.img41.setOnClickListener(new MarketClickListener(this, position, parent));
        holder.img42.setOnClickListener(new MarketClickListener(this, position, parent));
        holder.img43.setOnClickListener(new MarketClickListener(this, position, parent));
        holder.img44.setOnClickListener(new MarketClickListener(this, position, parent));

        // Grid visibility is set inside loadImages. Image views in hidden grids keep their
        // listeners but cannot be tapped.
        loadImages(holder, layoutType, dataList);

        // The arrow shows only when the floor has a non-empty other URL, which openItem opens for
        // index -1.
        if (DeviceUtils.isStringEmpty(floorEntity.getFloorOtherUrl())) {
            holder.arrowMarket.setVisibility(View.GONE);
        } else {
            holder.arrowMarket.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Handles a tap on the floor at position. index is the slot within the floor's entity list, or
     * -1 with isFloorUrl true for the arrow. The title is the floor name, or a fallback when that
     * is blank, and the target must have a URL starting with "http". Logged-in users get a web
     * view directly. Otherwise the entity goes to the handler as message what 1, with its name
     * filled from the title if empty.
     */
    void openItem(int position, int index, boolean isFloorUrl) {

        String noMoreActive = "";

        // The toast text depends on the source: one message for the arrow, another for an image
        // slot.
        if (isFloorUrl) {
            noMoreActive = "\u6682\u65e0\u66f4\u591a\u6d3b\u52a8";
        } else {
            noMoreActive = "\u8be5\u677f\u5757\u5c1a\u5728\u5efa\u8bbe\u4e2d\uff0c\u656c\u8bf7\u671f\u5f85!";
        }

        List dataList = ((ArrayFloorEntity) items.get(position)).getEntity();
        String title = "";
        if (!DeviceUtils.isStringEmpty(((ArrayFloorEntity) items.get(position)).getFloorName()))
            title = ((ArrayFloorEntity) items.get(position)).getFloorName();
        else
            title = "\u4f18\u60e0\u6d3b\u52a8";

        // A null or empty entity list shows the toast even for the arrow, so the floor's other URL
        // opens only when the floor has at least one entity.
        if (dataList != null && dataList.size() > 0) {
            // An index past the list, e.g. slot 2 on a floor with two entities, does nothing and
            // shows no toast. Index -1 always passes this check.
            if (index < dataList.size()) {
                FloorEntity entity = null;

                if (isFloorUrl) {
                    if (index == -1) {
                        // For the arrow, a fresh entity carrying only the floor's other URL is
                        // built, so its name is empty and gets the title below.
                        entity = new FloorEntity();
                        entity.setUrl(((ArrayFloorEntity) items.get(position)).getFloorOtherUrl());
                    } else {
                        entity = (FloorEntity) dataList.get(index);
                    }
                } else {
                    entity = (FloorEntity) dataList.get(index);
                }

                // Any URL beginning with "http", including https ones, passes. Blank URLs and
                // other schemes fall through to the toast.
                if (!DeviceUtils.isStringEmpty(entity.getUrl())
                        && (entity.getUrl().startsWith("http") || entity.getUrl().startsWith(
                        "https"))) {
                    if (!MainApplication.getInstance().isLogin()) {
                        if (DeviceUtils.isStringEmpty(entity.getName())) {
                            // For image slots this changes the entity stored in the floor list, so
                            // the fallback name stays on that item afterwards.
                            entity.setName(title);
                        }
                        // The message has what 1 and carries the entity as obj. The receiving
                        // handler decides what a logged-out tap does.
                        Message msg = handler.obtainMessage(1, entity);
                        handler.sendMessage(msg);
                    } else {
                        // The web view's title is the floor name, not the entity's name.
                        WebViewLauncher.openWebView(context, title, entity.getUrl(), true);
                    }
                } else {
                    MainApplication.getInstance().showToast(noMoreActive);
                }
            }
        } else {
            MainApplication.getInstance().showToast(noMoreActive);
        }
    }

    /**
     * 显示布局
     *
     * @param layoutType 布局方式
     */
    private void showLayout(MarketViewHolder holder, int layoutType) {
        // Type ids map to grids as follows: 0 is the two-image grid, 1 the right-hand three-image
        // grid, 2 the other three-image grid and 3 the four-image grid. Any other id changes
        // nothing, so a recycled row keeps whichever grid it last showed.
        switch (layoutType) {
            case 0:
                holder.root2.setVisibility(View.VISIBLE);
                holder.root3.setVisibility(View.GONE);
                holder.root3Right.setVisibility(View.GONE);
                holder.root4.setVisibility(View.GONE);
                break;
            case 1:
                holder.root2.setVisibility(View.GONE);
                holder.root3.setVisibility(View.GONE);
                holder.root3Right.setVisibility(View.VISIBLE);
                holder.root4.setVisibility(View.GONE);
                break;
            case 2:
                holder.root2.setVisibility(View.GONE);
                holder.root3.setVisibility(View.VISIBLE);
                holder.root3Right.setVisibility(View.GONE);
                holder.root4.setVisibility(View.GONE);
                break;
            case 3:
                holder.root2.setVisibility(View.GONE);
                holder.root3.setVisibility(View.GONE);
                holder.root3Right.setVisibility(View.GONE);
                holder.root4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 加载网络图片
     */
    private void loadImages(MarketViewHolder holder, int layoutType, List dataList) {
        // With a null entity list neither visibility nor images change, so the row keeps what it
        // showed before.
        if (dataList != null) {
            showLayout(holder, layoutType);
            // Entity i goes to slot i of the chosen grid, and entities beyond the grid's slot
            // count are ignored, e.g. a fifth entity on type 3. A slot with no entity, or with a
            // blank or literal "null" image string, is not loaded and keeps its previous image.
            for (int i = 0; i < dataList.size(); i++) {
                String img = ((FloorEntity) dataList.get(i)).getImage();

                if (layoutType == 0) {
                    if (i == 0) {
                        // The trim applies only to the "null" check. The image URL itself is
                        // passed to the loader untrimmed.
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img21, MainApplication.getInstance().getImageOptions());
                        }
                    } else if (i == 1) {
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img22, MainApplication.getInstance().getImageOptions());
                        }
                    }
                } else if (layoutType == 1) {
                    if (i == 0) {
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img31Right, MainApplication.getInstance().getImageOptions());
                        }
                    } else if (i == 1) {
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img32Right, MainApplication.getInstance().getImageOptions());
                        }
                    } else if (i == 2) {
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img33Right, MainApplication.getInstance().getImageOptions());
                        }
                    }
                } else if (layoutType == 2) {

                    if (i == 0) {
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img31, MainApplication.getInstance().getImageOptions());
                        }
                    } else if (i == 1) {
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img32, MainApplication.getInstance().getImageOptions());
                        }
                    } else if (i == 2) {
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img33, MainApplication.getInstance().getImageOptions());
                        }
                    }
                } else if (layoutType == 3) {

                    if (i == 0) {
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img41, MainApplication.getInstance().getImageOptions());
                        }
                    } else if (i == 1) {
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img42, MainApplication.getInstance().getImageOptions());
                        }
                    } else if (i == 2) {
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img43, MainApplication.getInstance().getImageOptions());
                        }
                    } else if (i == 3) {
                        if (!DeviceUtils.isStringEmpty(img) && !"null".equals(img.trim())) {
                            ImageLoader.getInstance().displayImage(img, holder.img44, MainApplication.getInstance().getImageOptions());
                        }
                    }
                }

            }
        }
    }
}
