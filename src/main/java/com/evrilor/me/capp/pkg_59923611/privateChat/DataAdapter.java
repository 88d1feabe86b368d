/*
 * Feeds a list view with the messages of one Room, one row per message, with the row layout chosen
 * by the message's ownership flag. setRoomReferenceDataAdapter must run before getView, since it
 * sets both the room and the inflater; until then getCount reports zero. Each row shows the
 * message text and its age as a short relative string from calculateDuration.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilor.me.capp.pkg_59923611.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * This class is adapter to feed all Listviews
 *
 */
public class DataAdapter extends BaseAdapter{
	
	Context activity;
	LayoutInflater inflater;
	private static final String TAG_NAME = "DataAdapter";
	/**
	 * this is the room whose messages is to be rendered in the list view.
	 */
	Room room=null;
	
	/**
	 * The layout inflater is taken from the context here, so the context must be non-null.
	 */
	void setRoomReferenceDataAdapter(Context activity,Room room)
	{
		Log.d(TAG_NAME, "REFERNCE ADAPER INITIALIZING");
		this.activity=activity;
		this.room=room;		
		inflater=(LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Log.d(TAG_NAME, "REFERNCE ADAPER INITIALIZed");
	}
	@Override
	public int getCount() {
	int totalCount=0;
	if(room!=null)
	{
		Log.d(TAG_NAME,"TOTAL MESSAGES IN ROOM IS " + room.getMessagesCount());
		totalCount=room.getMessagesCount();
	}
		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		// Without a room this returns the boxed integer 0 instead of a message.
		if(room!=null)
			return room.getMessageAt(position);
		return 0;
	}

	@Override
	public long getItemId(int position) {
		// The message timestamp serves as the id, so two messages with the same time share an id;
		// without a room the position is returned.
		if(room!=null)
			return room.getMessageAt(position).getTime();
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG_NAME, "GETVIEW CALLED FOR POSITION " +position);
		// A fresh row is inflated for each non-null message, replacing whatever convertView held.
		View vi=convertView;
		Message messageAdapter=room.getMessageAt(position);
		Log.d(TAG_NAME, "MEssage Object at this place is " + ((messageAdapter==null)?"null":"not null"));
		
		   Log.d(TAG_NAME, "MESSAGE IS FROM " + messageAdapter.isOwner() );
		   // the owner flag of the message decides which row layout is inflated
		    if(messageAdapter!=null)
		    {
		    	// A message with isOwner false gets the chat_list_row_owner layout, and one with
		    	// isOwner true gets chat_list_row_sender.
		    	if(!messageAdapter.isOwner())
		    	{
		    		vi=inflater.inflate(R.layout.chat_list_row_owner, null);	    //defining view
		    		Log.d(TAG_NAME, "OWNER LIST VIEW INFLATED" );	
		    	}
		    	else
		    	{
		    		vi=inflater.inflate(R.layout.chat_list_row_sender, null);
		    		Log.d(TAG_NAME, "SENDER LIST VIEW INFLATED" );
		    	}
		    	
			    TextView text=(TextView)vi.findViewById(R.id.text);;  // message text
			    TextView duration=(TextView)vi.findViewById(R.id.duration);; // date
			    
			    text.setText(messageAdapter.getMessage());
			    Log.d(TAG_NAME, "MESSAGE SET WITH TEXT " + messageAdapter.getMessage());
			    duration.setText(calculateDuration(messageAdapter.getTime()));
			    Log.d(TAG_NAME, "MESSAGE SET WITH DURATION " + messageAdapter.getTime() );
		    	
		    }		   
	   
		return vi;
	}
	
	
	/**
	 * Turns a millisecond timestamp into an age measured from now; the absolute value is taken, so
	 * future times read like past ones. For example, 45 s gives "45 secs ago", 150 s gives "2 mins
	 * ago" by integer division, and 7200 s gives "2 hrs ago". From 86400 s on, the output switches
	 * to a month-and-day date from the MMM-dd pattern. Bounds are inclusive, so exactly 60 s reads
	 * "60 secs ago" and 3600 s reads "60 mins ago".
	 */
	private String calculateDuration(Long time)
	{
		String returnStr="";
		String formatString="%s %s ago";
		long currenTime=System.currentTimeMillis();
		int timeSInc=(int) ((currenTime-time)/1000);
		if(timeSInc<0)
			timeSInc=timeSInc*-1;
		if(timeSInc<=60)
		{
			returnStr=String.format(formatString, timeSInc+"","secs");
		}
		else if(timeSInc>60 && timeSInc<=3600)
		{
			returnStr=String.format(formatString, timeSInc/60+"","mins");
		}
		else if (timeSInc>3600 && timeSInc<86400)
		{
			returnStr=String.format(formatString, timeSInc/3600+"","hrs");
		}
		else
		{
			SimpleDateFormat date=new SimpleDateFormat("MMM-dd");		
			returnStr=date.format(new Date(time));
		}
		
		return returnStr;
	}

}
