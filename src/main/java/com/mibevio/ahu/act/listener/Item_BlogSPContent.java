/*
 * Renders a blog card's body: an optional topic line, the post text, and below them either a grid
 * of image thumbnails or, when there are no thumbnails but a video name, a single video player.
 * updateUI stores the blog first, then fills the fixed views and appends a box built by
 * createPicBox. createPicBox reads this.blog to choose between a large image and a player, so it
 * depends on that assignment. Thumbnail clicks go through one shared listener that reads each
 * cell's integer tag and the stored blog to open a gallery at that position.
 */
package com.mibevio.ahu.act.listener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.item.Item_BlogWebview;
import com.mibevio.ahu.act.widget.ProgressImageView2;
import com.mibevio.ahu.component.gallerypager.GalleryPagerDialog;
import com.mibevio.ahu.component.linkbuilder.MagicText;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.Image;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.StringUtil;

public class Item_BlogSPContent extends FrameLayout {
    private TextView tvContent;
    /**
     * Set on each updateUI and read later by createPicBox and the thumbnail click listener, so
     * those use the most recently shown blog.
     */
    private Blog blog;
    private LinearLayout parentLayout;
    private TextView tvTopic;
    private Item_BlogWebview content_webview;
    private VideoView videoView;

    private String imgUri = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1526207334536&di=03bbd210153208c12d5d3856ee16e7f6&imgtype=0&src=http%3A%2F%2Fcdns2.freepik.com%2Ffree-photo%2Fplay-video-button_318-41986.jpg";

    public Item_BlogSPContent(Context context) {
        super(context);
        init();
    }

    public Item_BlogSPContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout directly under the frame, and the finds
        // below depend on its ids.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blogcard_content, this);
        tvContent = findViewById(R.id.content_content);
        parentLayout = findViewById(R.id.content_parent);
        tvTopic = findViewById(R.id.content_topic);
        content_webview = findViewById(R.id.content_webview);
    }

    /**
     * A null blog hides the whole view and changes nothing else; otherwise topic, text and media
     * are refreshed in that order. isOuter is the list mode, where the text is capped at 10 lines
     * and tapping it opens the blog.
     */
    public void updateUI(Blog blog, boolean isOuter) {
        this.blog = blog;
        if (blog == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            final View.OnClickListener listener = ListenerFactory_Blog.jumpBlogOneListner(getContext(), blog, false);
            String[] urllists = new String[]{"http://www.jianshu.com/p/698d5e297be3", "http://campus-site.example/47/62/p3462694622c897"};
            content_webview.setVisibility(GONE);
            // The topic line appears only for a topic with a non-empty name, prefixed with 话题：,
            // and tapping it opens that topic.
            if (blog.getTopic() != null && !blog.getTopic().getName().equals("")) {
                tvTopic.setVisibility(VISIBLE);
                tvTopic.setText("话题：" + blog.getTopic().getName());
                tvTopic.setOnClickListener(ListenerFactory_Topic.jumpTopicOneLitener(getContext(), blog.getTopic()));
            } else {
                tvTopic.setVisibility(GONE);
            }
            if (isOuter) {
                tvContent.setMaxLines(10);
                tvContent.setOnClickListener(listener);
            } else {
                tvContent.setMaxLines(200);
            }

            // Text that comes back empty hides the content view, so a post without text shows no
            // blank gap.
            String realText = StringUtil.getRealContent(blog.getContent());

            if (realText.length() == 0) {
                tvContent.setVisibility(GONE);
            } else {
                tvContent.setVisibility(VISIBLE);
                MagicText magicText = new MagicText();
                magicText.magicShow(tvContent, realText, 16);
            }

            tvContent.setOnLongClickListener(new LongClick_Copy(tvContent));

            //额外图片底栏，对其进行清空
            for (int i = 3; i < parentLayout.getChildCount(); i++) {
                parentLayout.removeViewAt(i);
            }
            // Thumbnails win over video: the player is built only when the thumbnail list is empty
            // and the video name is non-null and non-empty.
            if (blog.getImageThumbList().size() > 0) {
                RelativeLayout picbox = createPicBox(blog.getImageThumbList().size());
                if (picbox != null) {
                    picbox.setTag("picBox");
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // 8dp of space separates the box from the text above it.
                    lp.topMargin = DensityUtil.dip2px(8);
                    parentLayout.addView(picbox, lp);
                    for (int i = 0; i < picbox.getChildCount(); i++) {
                        // The cast holds because, with thumbnails present, createPicBox fills
                        // every cell with a ProgressImageView2, even for a count of one.
                        ProgressImageView2 ivImage = (ProgressImageView2) picbox.getChildAt(i);
                        // piccClickListener later reads this index tag to open the gallery at this
                        // image.
                        ivImage.setTag(i);
                        ivImage.setOnClickListener(piccClickListener);
                        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // A single image is shown at the same large size createPicBox gave its
                        // cell; with a getWidth of 1080 and 126 and 15 pixels for 42dp and 5dp,
                        // that is (954/3)*2+15 = 651 pixels square.
                        if (picbox.getChildCount() == 1) {
                            int length = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3 * 2 + DensityUtil.dip2px(5);
                            ImageDisplayUtil.displayProgressResize(ivImage, blog.getImageThumbList().get(i).getImageUrl(), length, length);
                        } else {
                            ImageDisplayUtil.displaySquareProgress(ivImage, blog.getImageThumbList().get(i).getImageUrl());
                        }
                    }
                }
            } else {
                if (blog.getVideoName() != null && !blog.getVideoName().equals("")) {
                    // Here this.blog already has no thumbnails and has a video name, so
                    // createPicBox(1) takes its video branch and child 0 is the player cast below.
                    RelativeLayout picbox = createPicBox(1);
                    if (picbox != null) {
                        picbox.setTag("picBox");
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.topMargin = DensityUtil.dip2px(8);
                        parentLayout.addView(picbox, lp);
                        JZVideoPlayerStandard jz = (JZVideoPlayerStandard) picbox.getChildAt(0);
                        // The video name is passed as the player's source, with normal window mode
                        // and an empty title.
                        jz.setUp(blog.getVideoName(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
                        // Glide loads blog.getVideoThumbnail into the player's own thumbImageView.
                        Glide.with(getContext())
                                .load(blog.getVideoThumbnail())
                                .into(jz.thumbImageView);
                    }
                }
            }
        }
    }


    /**
     * Lays out count cells on tiles of (screen width - 42dp)/3 with 5dp gaps. Counts of 3 or more
     * than 4 use three columns, and 2 or 4 use two columns, so 4 becomes a 2x2 grid. Any other
     * count gives one large image, or a video player when this.blog has a video and no
     * thumbnails, so blog must already be assigned.
     */
    public RelativeLayout createPicBox(int count) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        if (count > 4 || count == 3) {
            //三列排列图片
            for (int i = 0; i < count; i++) {
                // Integer division places cell i in row i/3 and column i%3; for five images, index
                // 4 lands at row 1, column 1.
                int rowIndex = i / 3;  //第几行
                int columnIndex = i % 3;//第几列
                ProgressImageView2 progressImageView = new ProgressImageView2(getContext());
                // Example: a getWidth of 1080 with dip2px(42) = 126 and dip2px(5) = 15 gives tiles
                // of 318, so column 2 starts at (15+318)*2 = 666.
                int length = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(length, length);
                lp.leftMargin = (DensityUtil.dip2px(5) + length) * columnIndex;
                lp.topMargin = (DensityUtil.dip2px(5) + length) * rowIndex;
                relativeLayout.addView(progressImageView, lp);
            }

        } else if (count == 4 || count == 2) {
            //两列排列图片
            for (int i = 0; i < count; i++) {
                // Same placement with two columns, so index 3 of four goes to row 1, column 1.
                int rowIndex = i / 2;  //第几行
                int columnIndex = i % 2;//第几列
                ProgressImageView2 progressImageView = new ProgressImageView2(getContext());
                int length = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(length, length);
                lp.leftMargin = (DensityUtil.dip2px(5) + length) * columnIndex;
                lp.topMargin = (DensityUtil.dip2px(5) + length) * rowIndex;
                relativeLayout.addView(progressImageView, lp);
            }
        } else {
            // Thumbnails, or a null or empty video name, mean a picture post, so the single cell is
            // a large image.
            if (blog.getImageThumbList().size() > 0 || blog.getVideoName() == null || blog.getVideoName().length() == 0) {
                ProgressImageView2 progressImageView = new ProgressImageView2(getContext());
                // Two tiles plus the gap between them, so the large image lines up with the edges
                // of the two-column grid.
                int length = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3 * 2 + DensityUtil.dip2px(5);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(length, length);
                relativeLayout.addView(progressImageView, lp);
            } else {
                // Only reached for a post with no thumbnails and a non-empty video name.
                JZVideoPlayerStandard jzVideoPlayerStandard = new JZVideoPlayerStandard(getContext());
                int length_video = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 2 * 2 + DensityUtil.dip2px(5);
                RelativeLayout.LayoutParams lp_video = new RelativeLayout.LayoutParams(length_video, length_video);
                relativeLayout.addView(jzVideoPlayerStandard, lp_video);
            }

        }
        return relativeLayout;
    }

    /**
     * Shared by every thumbnail cell; the tag set in updateUI selects which image the gallery
     * opens on.
     */
    private View.OnClickListener piccClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int order = (Integer) view.getTag();
            GalleryPagerDialog galleryPagerDialog = new GalleryPagerDialog(getContext());
            // The gallery receives both the thumbnail and the full image URL lists, converted to
            // strings, with order as the start index.
            galleryPagerDialog.zoomImageFromThumb(order, Image.imageList2StringList(blog.getImageThumbList()), Image.imageList2StringList(blog.getImageList()));
            galleryPagerDialog.show();
        }
    };

    private View.OnClickListener videoViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
}
