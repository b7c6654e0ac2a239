/*
 * Drives the action bar under a blog card: like and unlike, share, opening comments and video
 * download. updateUI must run before any tap, because the click listeners read the stored blog and
 * isOuter. A like changes the blog and the icon at once and posts the request afterwards,
 * reversing the local change if the request fails. Downloads are queued with DownloadManager. A
 * broadcast receiver, registered while the view is attached, matches a finished download by the
 * stored id and then shows where the file went.
 */
package com.mibevio.ahu.act.listener;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.ugc.write.BlogWriteActivity;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.Ext;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryGeneral;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.DialogUtil;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.JsonUtil;

public class Item_BlogSPOperate extends FrameLayout {
    private ImageView ivComment, ivTrans, ivDownload;
    private ImageView ivLike;
    private TextView tvLookCount;
    private Blog blog;
    private DownloadManager downloadManager;
    private CompleteReceiver completeReceiver;
    private IntentFilter intentFilter;
    /**
     * Tracks whether completeReceiver is currently registered, so detaching does not unregister it
     * again after the receiver has removed itself; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean registered;
    /**
     * Id from the latest enqueue, compared with EXTRA_DOWNLOAD_ID in the receiver and passed to
     * remove on a notification click.
     */
    private long reference = -1;
    private boolean isOuter;

    public Item_BlogSPOperate(Context context) {
        super(context);
        init();
    }

    public Item_BlogSPOperate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blogcard_operatebar_sp, this);
        ivTrans = findViewById(R.id.actionbar_trans);
        ivComment = findViewById(R.id.actionbar_comment);
        ivLike = findViewById(R.id.actionbar_like);
        ivDownload = findViewById(R.id.actionbar_download);
        tvLookCount = findViewById(R.id.actionbar_lookcount);
        // Only builds the receiver and the filter; registration waits for onAttachedToWindow.
        initData();
    }

    /**
     * Every instance registers a download receiver on its context while it is attached to a window.
     * The receiver also unregisters itself after a completed download or a notification click.
     */
    private void initData() {
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        completeReceiver = new CompleteReceiver();
        //动态注册
        completeReceiver = new CompleteReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on every attach, so a card that is detached and attached again listens again.
        getContext().registerReceiver(completeReceiver, intentFilter);
        registered = true;
    }

    /**
     * A card taken off its window (its screen closed) lets go of the receiver, which would
     * otherwise hold the card and its activity.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (registered) getContext().unregisterReceiver(completeReceiver);
        registered = false;
        super.onDetachedFromWindow();
    }


    /**
     * Listeners are rebound each time, and the three refresh calls read the blog and isOuter just
     * stored.
     */
    public void updateUI(Blog blog, boolean isOuter) {
        this.blog = blog;
        this.isOuter = isOuter;
        this.ivTrans.setOnClickListener(onShareClickListener);
        this.ivLike.setOnClickListener(onZanClickListner);
        this.ivComment.setOnClickListener(onCommentClickListenr);
        this.ivDownload.setOnClickListener(onDownloadClickListener);
        // updateComment must come after setOnClickListener, because setting a click listener makes
        // a view clickable again; in inner mode this call is what turns the comment icon off.
        updateComment();
        updateZan();
        updateData();
    }

    private void updateComment() {
        if (isOuter) {
            ivComment.setClickable(true);
        } else {
            ivComment.setClickable(false);
        }
    }

    private void updateZan() {
        // Only isZaned 0 shows the plain icon; any other value shows the pressed one.
        if (blog.getIsZaned() == 0) {
            //没赞
            ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blogcard_like_normal));
        } else {
            ivLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_blogcard_like_pressed));
        }
    }

    private void updateData() {
        // A blog with 12 views, 3 likes and 5 comments reads 浏览12 赞3 评论5.
        tvLookCount.setText("浏览" + blog.getBrowseCount() + " 赞" + blog.getZanCount() + " 评论" + blog.getCommentCount());
    }

    View.OnClickListener onZanClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Guests get a prompt instead of a like request.
            if (UserManager.getSelf().isGUEST()) {
                DialogUtil.popURGuest(getContext());
            } else if (blog.getIsZaned() == 1) {
                runCancelZan();
            } else {
                runAddZan();
            }
        }
    };

    View.OnClickListener onShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserManager.getSelf().isGUEST()) {
                DialogUtil.popURGuest(getContext());
            } else {
                runShare();
            }
        }
    };

    View.OnClickListener onDownloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The video name is the download URL; the last segment of its path, with .mp4 appended,
            // is the file name. reference keeps only the id of the latest enqueue.
            Uri uri = Uri.parse(blog.getVideoName());
            // blog.getVideoName is parsed directly as the source URI, so this needs a non-null
            // video name.
            DownloadManager.Request request = new DownloadManager.Request(uri);

            //设置在通知栏中的标题
            request.setTitle("口袋小安");

            //设置在通知栏中的message
            request.setDescription(blog.getVideoName());

            //在系统下载管理界面中显示
            request.setVisibleInDownloadsUi(true);

            //设置下载连接的路径和名字，显示名称，路径  这在文件存储到用户手机
            request.setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS,uri.getLastPathSegment()+".mp4");

            //获取下载ID
            reference = downloadManager.enqueue(request);

        }
    };

    View.OnClickListener onCommentClickListenr = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the blog through ListenerFactory_Blog with true as the third argument, where
            // the content text listener passes false.
            ListenerFactory_Blog.jumpBlogOne(getContext(), blog, true);
        }
    };

    private void runAddZan() {
        addZan();  //本地效果先行

        // getHandler returns the view's handler, or null when the view is not attached. Only
        // onError acts: it undoes the local +1 by calling cancelZan.
        NetWork.post(RequestFactoryUgc.BlogZanAdd(blog.getBlogId()), getHandler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {

            }

            @Override
            public void onSuccess(Response response, String tip) {

            }

            @Override
            public void onError(Response response, String tip) {
                cancelZan();
            }
        });
    }

    private void runCancelZan() {
        // Mirrors runAddZan: the like is removed locally first, and addZan restores it if the
        // delete request fails.
        cancelZan();
        NetWork.post(RequestFactoryUgc.BlogZanDelete(blog.getBlogId()), getHandler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {

            }

            @Override
            public void onSuccess(Response response, String tip) {

            }

            @Override
            public void onError(Response response, String tip) {
                addZan();
            }
        });

    }

    private void runShare() {
        // If the share info is already loaded, the write screen opens directly. Otherwise it is
        // fetched first with type 1 and the blog id as a string. blogType 0 is used on both paths.
        // The id is kept now, as the card may show another blog by the time the answer comes.
        final Long blogId = blog.getBlogId();
        // Share info already on the blog is reused; only an empty ext content triggers the network
        // fetch.
        if (blog.getExt().getContent().length() > 0) {
            Intent intent = new Intent(getContext(), BlogWriteActivity.class);
            intent.putExtra("blogId", blog.getBlogId());
            intent.putExtra("extDo", JsonUtil.Object2Json(blog.getExt()));
            intent.putExtra("blogType", 0);
            DoUtil.startActivityNiuB(getContext(), intent);
        } else {
            NetWork.post(RequestFactoryGeneral.shareExtGet(1, blog.getBlogId().longValue() + ""),
                    new Handler(), new Callback() {
                        @Override
                        public void onCommon(Response response, String tip) {

                        }

                        @Override
                        public void onSuccess(Response response, String tip) {
                            // The fetched ext is parsed and serialized back to JSON for the extDo
                            // extra, matching what the direct path sends, and blogId comes from
                            // the value kept before the request.
                            Ext extFriend = JsonUtil.Json2T(response.getDataString(), Ext.class, new Ext());

                            Intent intent = new Intent(getContext(), BlogWriteActivity.class);
                            intent.putExtra("blogId", blogId);
                            intent.putExtra("extDo", JsonUtil.Object2Json(extFriend));
                            intent.putExtra("blogType", 0);
                            DoUtil.startActivityNiuB(getContext(), intent);
                        }

                        @Override
                        public void onError(Response response, String tip) {
                            // Failure shows a toast built from tip and a fixed fallback message,
                            // and the write screen is not opened.
                            DoUtil.showToast(getContext(), tip, "获取分享信息失败");
                        }
                    });
        }
    }

    /**
     * Used both when the user unlikes and as the rollback for a failed like; a count of 3 becomes
     * 2, then the text and icon are refreshed.
     */
    private void cancelZan() {
        blog.setIsZaned(0);
        blog.setZanCount(blog.getZanCount() - 1);
        updateData();
        ivLike.setImageResource(R.mipmap.icon_blogcard_like_normal);
    }

    /**
     * Counterpart of cancelZan, used for a new like and for rolling back a failed unlike; a count
     * of 2 becomes 3.
     */
    private void addZan() {
        blog.setIsZaned(1);
        blog.setZanCount(blog.getZanCount() + 1);
        updateData();
        ivLike.setImageResource(R.mipmap.icon_blogcard_like_pressed);
    }

    /**
     * Inner class, so it reads the enclosing card's reference, blog and downloadManager at the
     * moment a broadcast arrives.
     */
    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every card registers a receiver; only the one that queued this download answers.
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == reference) {
                // The message joins fixed text, the data directory, the package name, the
                // downloads folder and the same last-segment-plus-.mp4 name used when enqueueing.
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle("视频下载完成!")
                        .setMessage("已下载至:" + "Android" + Environment.getDataDirectory() + "/" + getContext().getPackageName() + "/files/" + Environment.DIRECTORY_DOWNLOADS+"/"+Uri.parse(blog.getVideoName()).getLastPathSegment()+".mp4")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
                // After the dialog this card stops listening, and registered is cleared so
                // onDetachedFromWindow skips the unregister.
                getContext().unregisterReceiver(completeReceiver);
                registered = false;
            }

            // A notification click removes the download with the stored id from DownloadManager,
            // then unregisters the same way.
            if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                downloadManager.remove(reference);
                getContext().unregisterReceiver(completeReceiver);
                registered = false;
            }
        }
    }
}
