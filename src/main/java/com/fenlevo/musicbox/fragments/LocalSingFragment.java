/*
 * Lists the songs saved in the local database, with one row per song. Each row shows the song's
 * name, remark and image, a play button that opens SingPlayActivity with that Song, and a record
 * button that only shows a toast. onCreateView creates the DbUtils handle and calls selectDB,
 * which reads every Song and hands the list to setData to build or refresh the adapter. A long
 * press asks for confirmation, then deletes the database row and the song's music and lyric files,
 * and reloads the list. onResume reloads too, except on the first resume after the view is built.
 */
package com.fenlevo.musicbox.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlevo.musicbox.R;
import com.fenlevo.musicbox.activitys.SingPlayActivity;
import com.fenlevo.musicbox.adapter.CommonAdapter;
import com.fenlevo.musicbox.bean.MusicBoxUrl;
import com.fenlevo.musicbox.bean.Song;
import com.fenlevo.musicbox.tools.ShowToast;
import com.fenlevo.musicbox.tools.ViewHolder;
import com.fenlevo.musicbox.tools.XutilsImageLoader;
import com.fenlevo.musicbox.view.ExitDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalSingFragment  extends Fragment {

    private ListView sing_locat_lv;
    private View localSingView;

    private List<Song> listSong = new ArrayList<Song>();

    private CommonAdapter<Song> mAdapter;
    private DbUtils db;
    /**
     * False after each new view, so the first onResume skips a reload that onCreateView has just
     * done; true from then on.
     */
    private boolean isFirst;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         localSingView = inflater.inflate(R.layout.fragment_sing_local, container, false);

        isFirst=false;
        // A new view's list has no adapter yet, so setData builds one for it again.
        mAdapter = null;
        // A new handle per view; selectDB and deleteDB both use it.
        db = DbUtils.create(localSingView.getContext());
        init();
        selectDB();
        return localSingView;
    }

    void init() {
        sing_locat_lv = (ListView) localSingView.findViewById(R.id.sing_locat_lv);
    }

    /**
     * 初始化歌曲列表
     */
    void selectDB() {
        // With an adapter, the whole table is re-read and set even when it is now empty, so
        // deleting the last song clears the rows. Without an adapter, one is built only when at
        // least one song exists, so an empty table leaves the list with no adapter.
        try {
            if (mAdapter != null) {
                listSong = db.findAll(Selector.from(Song.class));
                System.out.println("@@@@    mAdapter!=null    listSong.size()=" + listSong.size());
                mAdapter.setDatas(listSong);
                mAdapter.notifyDataSetChanged();
            } else {
                listSong = db.findAll(Selector.from(Song.class));
                if (listSong!=null&&listSong.size()>0) {
                    System.out.println("@@@@    listSong.size()="+listSong.size() );
                    setData();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Either swaps the data in the existing adapter or builds a new adapter bound to listSong. In
     * both cases the long-click listener is set again and replaces the one before.
     */
    void setData(){
        if (mAdapter != null) {
            mAdapter.setDatas(listSong);
            mAdapter.notifyDataSetChanged();
        } else {

            // The adapter is built once per view; later calls only swap its data.
            mAdapter = new CommonAdapter<Song>(localSingView.getContext(), listSong, R.layout.item_train_locat_song_list) {
                @Override
                public void convert(ViewHolder helper, final Song item) {

                    helper.setText(R.id.item_locat_sing_name_tv, item.getName());
                    helper.setText(R.id.item_locat_sing_desc_tv, item.getRemark());

                    ImageView song_head = helper.getView(R.id.item_locat_sing_iv);
                    // Songs with a null or empty image get the default drawable instead of a
                    // loaded one.
                    if (item.getImage() != null && !item.getImage().equals("")) {
                        // 创建一个图片加载类的方法
                        XutilsImageLoader xutilsImageLoader = new XutilsImageLoader(localSingView
                                .getContext(), XutilsImageLoader.ROUND);
                        xutilsImageLoader.display(song_head, item.getImage());
                    } else {
                        song_head.setImageResource(R.drawable.iv_sing_default);
                    }

                    final TextView item_local_sing_download_iv = helper.getView(R.id.item_local_sing_download_iv);
                    item_local_sing_download_iv.setText("录音");

                    item_local_sing_download_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShowToast.showToast(localSingView.getContext(),"暂未开放");
                        }
                    });

                    final TextView item_local_sing_play_iv = helper.getView(R.id.item_local_sing_play_iv);
                    item_local_sing_play_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(localSingView
                                    .getContext(), SingPlayActivity.class);
                            intent.putExtra("Song",item);
                            startActivity(intent);
                        }
                    });
                }
            };
            sing_locat_lv.setAdapter(mAdapter);
        }

        sing_locat_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Only the last "/" segment of the stored path is kept and joined to the local
                // folder. Music "x/y/a.mp3" splits into 3 parts, so index 2 gives SONGFILE +
                // "/a.mp3". The lyric path is built the same way under LRCFILE.
                int sizeMusic=listSong.get(position).getMusic().split("/").length;
                final String musicName = MusicBoxUrl.SONGFILE + "/" + listSong.get(position).getMusic().split("/")[sizeMusic-1];

                int sizeLrc=listSong.get(position).getLyric().split("/").length;
                final String musicLrc = MusicBoxUrl.LRCFILE + "/" + listSong.get(position).getLyric().split("/")[sizeLrc-1];
                ExitDialog exitDialog=new ExitDialog(localSingView.getContext());
                exitDialog.setDialogBtnSetOnClickListent(new ExitDialog.DialogBtnSetOnClickListent() {
                    @Override
                    public void setTrueBack() {
                        // Runs on confirm: the row is removed by id and both files are deleted.
                        // selectDB then re-reads the table so listSong and the list match it
                        // again.
                        deleteDB(listSong.get(position).getId());
                        deleteAllFiles(musicName);
                        deleteAllFiles(musicLrc);
                        System.out.println("@@@@    删除歌曲");
                        selectDB();
                    }

                    @Override
                    public void setCancelBack() {

                    }
                });

                exitDialog.show();
                // The title names the song at the pressed position.
                exitDialog.setTitleText("确定要删除 " + listSong.get(position).getName()+" ?" );
                return true;
            }
        });
    }
    /**
     * Skips the reload on the first resume after onCreateView; each later resume re-reads the
     * table so the list matches it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirst){
            selectDB();
            System.out.println("@@@@    local   onResume");
        }
        isFirst=true;
    }
    //删除存储的文件
    private void deleteAllFiles(String fileStr) {
        File fileName = new File(fileStr);
        if (fileName.exists())
            try {
                fileName.delete();
            } catch (Exception e) {
            }
    }

    /**
     * A DbException is printed and not rethrown, so the file deletion and reload that follow still
     * run.
     */
    private void deleteDB(String id) {
        try {
            db.deleteById(Song.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
