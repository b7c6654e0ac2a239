/*
 * Fills the body of a blog card: an optional topic line, the post text, and one media box holding
 * either a grid of image thumbnails or a single video player. updateUI stores the blog in a field
 * first, because the thumbnail click listener and createSPBox read that field later. Images take
 * precedence, so the video box is built only when the thumbnail list is empty and a video name is
 * present. Tapping a thumbnail opens GalleryPagerDialog at that index with the thumbnail and
 * full-size URL lists.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory_Blog;
import com.mibevio.ahu.act.listener.ListenerFactory_Topic;
import com.mibevio.ahu.act.listener.LongClick_Copy;
import com.mibevio.ahu.act.widget.ProgressImageView2;
import com.mibevio.ahu.component.gallerypager.GalleryPagerDialog;
import com.mibevio.ahu.component.linkbuilder.MagicText;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.Image;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.StringUtil;

public class Item_BlogContent extends FrameLayout {
    private LinearLayout parentLayout;
    private TextView tvTopic;
    private TextView tvContent;

    /**
     * Set by each updateUI and read by piccClickListener and createSPBox, so both see the last
     * blog bound.
     */
    private Blog blog;
    private Item_BlogWebview content_webview;
    private String imgUri = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1526207334536&di=03bbd210153208c12d5d3856ee16e7f6&imgtype=0&src=http%3A%2F%2Fcdns2.freepik.com%2Ffree-photo%2Fplay-video-button_318-41986.jpg";

    public Item_BlogContent(Context context) {
        super(context);
        init();
    }

    public Item_BlogContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blogcard_content, this);
        tvContent = (TextView) findViewById(R.id.content_content);
        parentLayout = (LinearLayout) findViewById(R.id.content_parent);
        tvTopic = (TextView) findViewById(R.id.content_topic);
        content_webview = (Item_BlogWebview) findViewById(R.id.content_webview);
    }



    public void updateUI(Blog blog, boolean isOuter) {
        this.blog = blog;

        // A null blog hides the whole view and skips all other work.
        if (blog == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            final View.OnClickListener jumpToBlogListener = ListenerFactory_Blog.jumpBlogOneListner(getContext(),blog, false);
            final String[] ss={"http://www.jianshu.com/p/698d5e297be3","http://page.example/47/62/p3462694622c897"};

            // The webview child is hidden on every bind, and nothing below shows it again.
            content_webview.setVisibility(GONE);

            // The topic row needs a non-null topic with a non-empty name, and that name must
            // itself be non-null because equals is called on it.
            if (blog.getTopic() != null && !blog.getTopic().getName().equals("")) {
                tvTopic.setVisibility(VISIBLE);
                tvTopic.setText("话题：" + blog.getTopic().getName());
                tvTopic.setOnClickListener(ListenerFactory_Topic.jumpTopicOneLitener(getContext(),blog.getTopic()));
            } else {
                tvTopic.setVisibility(GONE);
            }

            // Outer cards limit the text to 10 lines and open the full blog on tap; inner cards
            // allow 200 lines and set no click listener here.
            if(isOuter){
                tvContent.setMaxLines(10);
                tvContent.setOnClickListener(jumpToBlogListener);
            }else{
                tvContent.setMaxLines(200);
            }
            //內容
            String realText = StringUtil.getRealContent(blog.getContent());
            // Cleaned content of length zero hides the text view instead of showing an empty row.
            if (realText.length() == 0) {
                tvContent.setVisibility(GONE);
            } else {
                tvContent.setVisibility(VISIBLE);
                MagicText magicText = new MagicText();
                magicText.magicShow(tvContent, realText, 16);
            }
            tvContent.setOnLongClickListener(new LongClick_Copy(tvContent));

            //移除以前的图片区
            for (int i=3;i<parentLayout.getChildCount();i++){
                // Children at indices 0 to 2 are kept; children from index 3 on are treated as
                // media boxes from an earlier bind and removed before a new one is added.
                parentLayout.removeViewAt(i);
            }
            //开始添加新的图片区
            if (blog.getImageThumbList().size()>0) {
                // One cell per thumbnail; the box is added at wrap-content size with a top margin
                // of dip2px(8).
                RelativeLayout picBox = createPicBox(blog.getImageThumbList().size());
                if (picBox != null) {
                    picBox.setTag("picBox");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.topMargin = DensityUtil.dip2px(8);
                    parentLayout.addView(picBox, params);
                    for (int i = 0; i < picBox.getChildCount(); i++) {
                        ProgressImageView2 ivImage = (ProgressImageView2) picBox.getChildAt(i);

                        // The cell's position is stored as an Integer tag, which piccClickListener
                        // unboxes to choose the starting image.
                        ivImage.setTag(i);
                        ivImage.setOnClickListener(piccClickListener);
                        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Both branches load the thumbnail URL at index i in the same way.
                        if (picBox.getChildCount() == 1) {
                            int maxPicWidth = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                            int height = maxPicWidth * 2 + DensityUtil.dip2px(5);
                            ImageDisplayUtil.displaySquareProgress(ivImage, blog.getImageThumbList().get(i).getImageUrl());
                        } else {
                            ImageDisplayUtil.displaySquareProgress(ivImage, blog.getImageThumbList().get(i).getImageUrl());
                        }
                    }
                }
            }else  if(blog.getVideoName()!=null&&!blog.getVideoName().equals("")) {
                // With size 1 and a non-null video name, createSPBox returns a box whose only
                // child is a JZVideoPlayerStandard, which the cast below relies on.
                RelativeLayout picBox = createSPBox(1);
                if (picBox != null) {
                    picBox.setTag("picBox");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.topMargin = DensityUtil.dip2px(8);
                    parentLayout.addView(picBox, params);
                    JZVideoPlayerStandard jz = (JZVideoPlayerStandard) picBox.getChildAt(0);
                    jz.setTag(0);
                    if (picBox.getChildCount() == 1) {
                        int maxPicWidth = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                        int height = maxPicWidth * 3 + DensityUtil.dip2px(5);
                        // The video name is the play source, in normal window mode with an empty
                        // title, and Glide loads the thumbnail into the player's own
                        // thumbImageView.
                        jz.setUp(blog.getVideoName(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL,"");
                        Glide.with(getContext()).load(blog.getVideoThumbnail()).into(jz.thumbImageView);
                    } else {
                        jz.setUp(blog.getVideoName(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL,"");
                        Glide.with(getContext()).load(blog.getVideoThumbnail()).into(jz.thumbImageView);
                    }
                }
            }
        }
    }
    //点击图片查看大图
    private View.OnClickListener piccClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be the Integer set during updateUI; a view carrying any other tag would
            // fail this cast.
            int order =(int)v.getTag();
            GalleryPagerDialog galleryPagerDialog = new GalleryPagerDialog(getContext());

            // Both lists are converted in order, so the thumbnail at a given index must match the
            // full-size image at that index.
            galleryPagerDialog.zoomImageFromThumb(order, Image.imageList2StringList(blog.getImageThumbList()), Image.imageList2StringList(blog.getImageList()));

            galleryPagerDialog.show();
        }
    };


    /**
     * Places size square cells in a RelativeLayout using margins; a cell is a third of the screen
     * width minus dip2px(42), with gaps of dip2px(5). Sizes 2 and 4 use two columns, 3 and above 4
     * use three, and other sizes up to 4 (1, and also 0) give one square two cells plus a gap
     * wide. With width 1080, dip2px(42)=126 and dip2px(5)=15, a cell is 318; for size 5, cell i=4
     * sits at row 1, column 1, so both margins are 333, and a single image is 651 square.
     */
    public RelativeLayout createPicBox(int size) {
        RelativeLayout picbox = new RelativeLayout(getContext());
        if (size <= 4 && size != 3) {
            if (size == 4||size == 2) {
                for (int i = 0; i < size; i++) {
                    int row=i/2;
                    int col=i%2;
                    ProgressImageView2 image = new ProgressImageView2(getContext());
                    int maxPicWidth = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(maxPicWidth, maxPicWidth);
                    params.leftMargin=(DensityUtil.dip2px(5)+maxPicWidth)*col;
                    params.topMargin=(DensityUtil.dip2px(5)+maxPicWidth)*row;
                    picbox.addView(image, params);
                }
            } else {
                ProgressImageView2 image = new ProgressImageView2(getContext());
                int maxPicWidth = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                int height = maxPicWidth * 2 + DensityUtil.dip2px(5);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
                picbox.addView(image, params);
            }
        } else {
            for (int i = 0; i < size; i++) {
                int row=i/3;
                int col=i%3;
                ProgressImageView2 image = new ProgressImageView2(getContext());
                int maxPicWidth = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(maxPicWidth, maxPicWidth);
                params.leftMargin=(DensityUtil.dip2px(5)+maxPicWidth)*col;
                params.topMargin=(DensityUtil.dip2px(5)+maxPicWidth)*row;
                picbox.addView(image, params);
            }
        }
        return picbox;
    }

    /* 创建视频 */
    public RelativeLayout createSPBox(int size) {
        // Follows the same grid rules as createPicBox except in the single-cell case. If the
        // stored blog has a non-null video name, that cell is a JZVideoPlayerStandard sized from
        // half the reduced width, e.g. (1080-126)/2=477, so 2*477+15=969 square; otherwise it is
        // an image square as in createPicBox. It reads the blog field, so updateUI must set that
        // field first.
        RelativeLayout picbox = new RelativeLayout(getContext());
        if (size <= 4 && size != 3) {
            if (size == 4||size == 2) {
                for (int i = 0; i < size; i++) {
                    int row=i/2;
                    int col=i%2;
                    ProgressImageView2 image = new ProgressImageView2(getContext());
                    int maxPicWidth = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(maxPicWidth, maxPicWidth);
                    params.leftMargin=(DensityUtil.dip2px(5)+maxPicWidth)*col;
                    params.topMargin=(DensityUtil.dip2px(5)+maxPicWidth)*row;
                    picbox.addView(image, params);
                }
            } else {
                if (blog.getVideoName()!=null){
                    JZVideoPlayerStandard jz = new JZVideoPlayerStandard(getContext());
                    int maxPicWidth = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 2;
                    int height = maxPicWidth * 2 + DensityUtil.dip2px(5);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
                    picbox.addView(jz, params);
                }else {
                    ProgressImageView2 image = new ProgressImageView2(getContext());
                    int maxPicWidth = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                    int height = maxPicWidth * 2 + DensityUtil.dip2px(5);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
                    picbox.addView(image, params);
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                int row=i/3;
                int col=i%3;
                ProgressImageView2 image = new ProgressImageView2(getContext());
                int maxPicWidth = (DensityUtil.getWidth() - DensityUtil.dip2px(42)) / 3;
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(maxPicWidth, maxPicWidth);
                params.leftMargin=(DensityUtil.dip2px(5)+maxPicWidth)*col;
                params.topMargin=(DensityUtil.dip2px(5)+maxPicWidth)*row;
                picbox.addView(image, params);
            }
        }
        return picbox;
    }
}
