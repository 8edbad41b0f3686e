/*
 * Binds program-guide entries to list rows. Each row is colored when it is the selected entry, and
 * gets a status badge chosen by comparing the current time with the entry's start and end. Callers
 * set canReplay directly and call selectProgram to choose an entry. convert then reads
 * selectedIndex, selectedDate and playbackMode on every bind.
 */
package com.lorretec;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.bean.Epginfo;
import com.mygithub0.tvbox0.live.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EpgAdapter extends ItemAdapter {
    /**
     * Formats today's date as yyyy-MM-dd, so an entry counts as today's only if its currentEpgDate
     * uses the same form.
     */
    public SimpleDateFormat dateFormat;
    public String selectedDate;
    public int selectedIndex;
    public boolean playbackMode;
    public boolean canReplay;

    @Override
    public void convert(ItemViewHolder helper, Object obj) {
        Epginfo epg=(Epginfo)obj;
        TextView epgName=(TextView) helper.getView(R.id.tv_epg_name);
        TextView epgTime=(TextView) helper.getView(R.id.tv_epg_time);
        TextView shiyi=(TextView) helper.getView(R.id.shiyi);
        // Highlighting needs a real selection and a date match. Outside playback mode selectedDate
        // is null and equals(null) is false, so only entries dated today can match.
        if (epg.index == selectedIndex && selectedIndex != -1 &&
                ((epg.currentEpgDate.equals(selectedDate)) || epg.currentEpgDate.equals(dateFormat.format(new Date())))) {
            epgName.setTextColor(context.getResources().getColor(R.color.color_1890FF));
            epgTime.setTextColor(context.getResources().getColor(R.color.color_1890FF));
        } else {
            epgName.setTextColor(Color.WHITE);
            epgTime.setTextColor(Color.WHITE);
        }


            // The inclusive window check runs first, so an entry whose end equals now is treated
            // as airing. A finished entry gets a badge only when canReplay is set; otherwise it
            // falls through to the hidden case.
            if(new Date().compareTo(epg.startdateTime)>=0 && new Date().compareTo(epg.enddateTime)<=0){//正在播放
                shiyi.setVisibility(View.VISIBLE);
                shiyi.setBackgroundColor(Color.YELLOW);
                shiyi.setText("直播中");
                shiyi.setTextColor(Color.RED);
            }else if(new Date().compareTo(epg.enddateTime)>0 && canReplay){//已经播完
                shiyi.setVisibility(View.VISIBLE);
                shiyi.setBackgroundColor(Color.BLUE);
                shiyi.setTextColor(Color.WHITE);
                shiyi.setText("回看");
            }else if(new Date().compareTo(epg.startdateTime)<0){//还没播
                shiyi.setVisibility(View.VISIBLE);
                shiyi.setBackgroundColor(Color.GRAY);
                shiyi.setTextColor(Color.BLACK);
                shiyi.setText("预约");
            }else{
                shiyi.setVisibility(View.GONE);
            }




        epgName.setText(epg.title);
        epgTime.setText(epg.start + "--" + epg.end);
        // Freezing text makes the TextView save its text with its instance state, here for the row
        // airing now or the row being replayed.
        if(!playbackMode){
            Date now=new Date();
            if(now.compareTo(epg.startdateTime)>=0 && now.compareTo(epg.enddateTime)<=0){
                epgName.setFreezesText(true);
                epgTime.setFreezesText(true);
            }
        }else {
            // The selected entry on the selected date gets the replay badge first; if it is also
            // airing now, the live badge overwrites it.
            if (epg.index == selectedIndex && epg.currentEpgDate.equals(selectedDate)) {
                epgName.setFreezesText(true);
                epgTime.setFreezesText(true);
                shiyi.setText("回看中");
                shiyi.setTextColor(Color.RED);
                shiyi.setBackgroundColor(Color.rgb(12, 255, 0));
                Date now=new Date();
                if(now.compareTo(epg.startdateTime)>=0 && now.compareTo(epg.enddateTime)<=0){
                    shiyi.setVisibility(View.VISIBLE);
                    shiyi.setBackgroundColor(Color.YELLOW);
                    shiyi.setText("直播中");
                    shiyi.setTextColor(Color.RED);
                }
            }

        }

    }

    public EpgAdapter() {
        super(R.layout.epglist_item, new ArrayList<>());
        this.selectedIndex = -1;
        this.playbackMode = false;
        selectedDate = null;
        this.canReplay = false;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    public void selectProgram(int selectedIndex, boolean playbackMode, String selectedDate){
        this.selectedIndex = selectedIndex;
        // The date is kept only in playback mode; selectProgram(4, false, d) stores null, so
        // highlighting entry 4 then depends on it being today's.
        this.selectedDate = playbackMode ? selectedDate : null;
        this.playbackMode = playbackMode;
        notifyItemChanged(selectedIndex);
    }
}
