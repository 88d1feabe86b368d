/*
 * Holds one chat room's state read from a JSON object and writes it back as JSON. parseJson fills
 * the scalar fields and keys members by phone. It then passes each listed message, plus the most
 * recent one, through addMessages. addMessages drops duplicates by timestamp key and by message
 * id, marks ownership against the initiator number, and keeps a sorted list of timestamp keys.
 * getMessageAt and getMessagesCount read through that sorted list, while shouldPersist counts the
 * keys from the last persisted timestamp onward against a fixed threshold.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Room implements JsonParsable<Room> {

        private final static String TAG_NAME = Room.class.getSimpleName() ;
        private String name ;
        private String roomId ;
        private Member creator ;
        private long createdDate ;
        private String url ;
        private String messageUrl ;
        private  String membersUrl ;
        private int  totalMessages ;
        /**
         * Keyed by the member's phone, so a second member with the same phone replaces the first.
         */
        private HashMap<String , Member >  membersInRoom  = new HashMap<String, Member>() ;
        /**
         * Keyed by message time; two messages with the same time cannot both be stored.
         */
        private HashMap <Long,Message > messagesInRoom =  new HashMap<Long, Message>() ;
        /**
         * The same time keys as messagesInRoom, kept in ascending order so that position 0 is the
         * oldest.
         */
        private ArrayList <Long >  sortedMessageKeyList =  new ArrayList<Long>() ;
        /**
         * A sender equal to this number is marked as owner, and getCreator looks members up by it.
         */
        private String initiatorMsisdn ;
        private Message latestMessage ;
        /**
         * Starts at 0 until setLastPersistedTimeStamp is called.
         */
        private long  lastPersistedTimeStamp ;
        private Object lock ;
        private  static final int NO_OF_MESSAGE_BEFORE_PERSIST =20 ;
        Room(){}

        private List<Message> getMessagesOrdered(){
            List<Message> ml =  new ArrayList<Message>(messagesInRoom.values()) ;
            Collections.sort(ml) ;
            return null ;
        }
        void addMessages(List<Message> messages){
            for(Message message:messages){
                addMessages(message);
            }
        }
        /**
         * Stores nothing when an entry already exists under the message's time, so a repeated time
         * is dropped without notice.
         */
        void addMessages(Message message){
            Log.d(TAG_NAME, "Addding New Message to Data Store with Sender " + message.getSender() + " Time is " + message.getTime() + " message is " + message.getMessage());
            Log.d(TAG_NAME,"INITIAIOR MSISDN IS "+initiatorMsisdn) ;
            Log.d(TAG_NAME,"IS OWNER "+message.getSender().equals(initiatorMsisdn)) ;
            // Ownership is set on the incoming message before any duplicate check, so the copy
            // passed to setLatestMessage carries it too.
            message.setIsOwner(message.getSender().equals(initiatorMsisdn));
            if(!messagesInRoom.containsKey(message.getTime())){
                Log.d(TAG_NAME,"Message "+ message.getMessage()+" is not  present In store") ;
                // If a stored message has the same id under another time, only its date is
                // updated. It keeps its old key and the sorted list is unchanged, so positional
                // reads still find it under the old time.
                for(Long  key:  messagesInRoom.keySet()){
                    Message searchMessage =  messagesInRoom.get(key) ;
                    // Stored messages without an id can never match and are passed over.
                    if(searchMessage.getId() ==null){
                        continue ;
                    }
                    // An incoming message without an id cannot match anything, so the scan stops
                    // and it is added as new.
                    if(message.getId()==null){
                        break ;
                    }
                    if(searchMessage.getId().equals(message.getId())){
                            Log.d(TAG_NAME,"MESSAGE WAS FOUND IN STORE HENCE RETURNING") ;
                            searchMessage.setDate(message.getTime());
                            messagesInRoom.put(key,searchMessage) ;
                            setLatestMessage(message);
                            return ;
                    }
                }
                messagesInRoom.put(message.getTime(),message) ;
                 sortedMessageKeyList.add(message.getTime()) ;
                 // Sorting after every append keeps the keys ascending, which getMessageAt and
                 // getOldestMessage-style reads by position depend on.
                 Collections.sort(sortedMessageKeyList)  ;
                // Only a strictly newer time replaces a known latest. While latestMessage is still
                // null this branch is skipped, and the first latest comes from parseJson's
                // mostRecentMessage step or from an id match.
                if(latestMessage!=null && (message.getTime()> latestMessage.getTime())){
                    setLatestMessage(message);
                }
                // The count starts from the server's totalMessages and grows by one for each new
                // local entry.
                totalMessages++ ;
            }
        }

    /**
     * Counts keys from the given timestamp's index to the end, including that key. Example: 25
     * keys with the timestamp at index 3 gives 22. indexOf returns -1 when the timestamp is not a
     * key, such as the initial 0, so 20 keys then give 21.
     */
    private int getAllMessageCountFromTime(long lastPersistedTimeStamp) {
            int index = sortedMessageKeyList.indexOf(lastPersistedTimeStamp) ;
        Log.d(TAG_NAME,"INDEX OF LAST PERSISTED TIMESTAMP "+index) ;
            int  size  = sortedMessageKeyList.size() ;
        Log.d(TAG_NAME,"SIZE OF TOTAL SORTED MESSAGE LIST "+size  +" DIFFERENCE IS "+(size  -index)) ;
        return ( size-index) ;
    }

    private void setTotalMessages(int totalMessages) {
            this.totalMessages = totalMessages ;
        }
        public int getTotalMessages() {
            return totalMessages;
        }
        private void setMembersUrl(String membersUrl) {
            this.membersUrl = membersUrl;
        }

        public String getMembersUrl() {
            return membersUrl;
        }

        public String getMessageUrl() {
            return messageUrl;
        }

        private void setMessageUrl(String messageUrl) {
            this.messageUrl = messageUrl;
        }
        private void setUrl(String url) {
            this.url = url;
        }

        public long getCreatedDate() {
            return createdDate;
        }
        private void setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
        }

        /**
         * The map is a shallow copy: adding to or removing from it leaves the room alone, but the
         * Member objects are shared.
         */
        public HashMap<String, Member> getMembersInRoom() {
            return new HashMap<String,Member>(membersInRoom) ;
        }
        /**
         * The map is a shallow copy; the Message objects in it are the stored ones.
         */
        public  HashMap<Long,Message> getMessagesInRoom(){
            return new HashMap<Long,Message>(messagesInRoom) ;
        }
        private void addMember(Member member){
            membersInRoom.put(member.getPhone(),member) ;
        }

        public String getName() {
            return name;
        }

        private void setName(String name) {
            this.name = name;
        }



        public String getRoomId() {
            return roomId;
        }

        void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        @Override
        public Room parseJson(JSONObject json) throws JSONException {
            if(json.has("initiator")){
                initiatorMsisdn = json.getString("initiator") ;
            }
            Log.d(TAG_NAME,"PARSING JSON FOR ROOM ["+json+"]") ;
            setRoomId(json.getString("_id"));
            setName(json.getString("name"));
            Log.d(TAG_NAME,"GOT NAME PARAM");
            setCreatedDate(json.getLong("createDate"));
            Log.d(TAG_NAME,"GOT DATE PARAM");
            setUrl(json.getString("roomUrl"));
            Log.d(TAG_NAME,"GOT URL PARAM");

            setMessageUrl(json.getString("messagesUrl"));
            Log.d(TAG_NAME,"GOT MESSAGEURL PARAM");

            setMembersUrl(json.getString("membersUrl"));
            Log.d(TAG_NAME,"GOT MEMBERS PARAM") ;

            setTotalMessages(Integer.valueOf(json.getString("totalMessages")));
            Log.d(TAG_NAME,"GOT TOTAL PARAM") ;

            JSONArray jsonMembersArray = json.getJSONArray("members") ;

            Log.d(TAG_NAME,"GOT MEMBERS PARAM") ;

            for(int i=0;i<jsonMembersArray.length();i++){
                Log.d(TAG_NAME,"JSON FOR MEMBERS"+jsonMembersArray.getJSONObject(i)) ;
                Member member = new Member().parseJson(jsonMembersArray.getJSONObject(i)) ;
                addMember(member) ;
                // If several members are flagged as creator, the last one in the array wins.
                if(member.isCreator()){
                    creator = member ;
                }
            }

            if(json.has("messages")){
                Log.d(TAG_NAME,"GOT  MESSAGES PARAM") ;
                JSONArray jsonMessageArray = json.getJSONArray("messages") ;
                for(int i=0;i<jsonMessageArray.length();i++){
                    Log.d(TAG_NAME,"JSON FOR MESSAGES"+jsonMessageArray.getJSONObject(i)) ;
                    Message message = new Message().parseJson(jsonMessageArray.getJSONObject(i)) ;
                    addMessages(message);
                }
            }

            // The most recent message is stored like any other, then handed to setLatestMessage.
            // It becomes latest when none is set yet or when it is newer.
            JSONObject mostRecentMesageObject = json.getJSONObject("mostRecentMessage");
            Log.d(TAG_NAME, "GOT TOTAL MESSAGE JSON OBJECT");
            Message msgObj = new Message().parseJson(mostRecentMesageObject);
            addMessages(msgObj);
            setLatestMessage(msgObj);
            Log.d(TAG_NAME,"GOT MOST RECENT MESSAGE PARAM") ;
            return this ;
        }

        @Override
        public JSONObject getJson() throws JSONException {
            JSONObject roomObject =  new JSONObject() ;
            Log.d(TAG_NAME,"SAVING ROOM INSTANCE") ;

            roomObject.put("name",this.name) ;
            roomObject.put("_id",this.roomId) ;
            roomObject.put("totalMessages",this.totalMessages) ;
            roomObject.put("membersUrl",this.membersUrl) ;
            roomObject.put("messagesUrl",this.messageUrl) ;
            roomObject.put("createDate",this.createdDate) ;
            roomObject.put("roomUrl",this.url) ;
            roomObject.put("initiator",this.initiatorMsisdn) ;

            JSONArray memberArray = new JSONArray() ;
            JSONArray messageArray = new JSONArray()  ;
            int j=0 ;
            for(String key:membersInRoom.keySet()){

                Member member =  membersInRoom.get(key) ;

                memberArray.put(j, member.getJson()) ;

                j++ ;
            }
            roomObject.put("members",memberArray) ;
            j =0 ;
            for(Long  key:messagesInRoom.keySet()){
                Message message =  messagesInRoom.get(key) ;
                messageArray.put(j,message.getJson()) ;
                j++ ;
            }
            roomObject.put("messages",messageArray) ;
            roomObject.put("mostRecentMessage",latestMessage.getJson()) ;
            return roomObject ;
        }

        public String getRoomUrl() {
            return url;
        }

        /**
         * Looks up by initiator number in the member map, not by the creator field set during
         * parsing. Returns null when no member has that phone.
         */
        public Member getCreator() {
            Log.d(TAG_NAME,"GETTING INITATOR MEMBER  ITS PHONE NO IS "+initiatorMsisdn) ;
            return membersInRoom.get(initiatorMsisdn);
        }



        public Message getLatestMessage() {
            return latestMessage;
        }

        /**
         * The first call adopts the argument; after that, only a strictly later time replaces it.
         */
        void setLatestMessage(Message latestMessage) {
            if(this.latestMessage==null){
                this.latestMessage = latestMessage;
            }
            if(latestMessage.getTime()>this.latestMessage.getTime()) {
                this.latestMessage = latestMessage;
            }
        }

    /**
     * Sorts in natural order of Message, oldest first, and takes the first element. Throws when the
     * room has no messages.
     */
    public Message getOldestMessage() {
            ArrayList<Message> temp =  new ArrayList<Message>(messagesInRoom.values()) ;
            Collections.sort(temp) ;
        return temp.get(0) ;
    }


    /**
     * Replaces the entry stored under originalTime and keeps that key, so the sorted list stays
     * valid and the new message's own time is not used as its key. Returns false and stores
     * nothing when no entry has that key. totalMessages and latestMessage are not touched.
     */
    public boolean  replaceWithNewMessage(Long originalTime, Message message) {
            boolean did  = false  ;
            Message  savedMessage = messagesInRoom.get(originalTime) ;
            if(savedMessage!=null){
                Log.d(TAG_NAME,"MESSAGE WITH TIMESTAMP "+originalTime+"was present in data store replacing it with new Message ") ;
                message.setIsOwner(message.getSender().equals(initiatorMsisdn));
                messagesInRoom.put(originalTime,message) ;
                did =  true  ;
            }
            return did  ;
    }

    /**
     * Positions count from the oldest key; a position out of range throws
     * IndexOutOfBoundsException.
     */
    Message  getMessageAt(int postion){
            return  messagesInRoom.get(sortedMessageKeyList.get(postion)) ;
    }

    /**
     * Counts stored keys, which can differ from getTotalMessages because that count starts from
     * the server's value.
     */
    public  int getMessagesCount(){
        return sortedMessageKeyList.size() ;
    }

    public void setInitiatorNumber(String initiatorMsisdn) {
            this.initiatorMsisdn =initiatorMsisdn ;
    }

    /**
     * True only when more than 20 keys lie from the last persisted timestamp onward. For example,
     * 21 keys return true and exactly 20 keep waiting.
     */
    public boolean  shouldPersist() {
        int count = getAllMessageCountFromTime(lastPersistedTimeStamp) ;
        boolean  should = false ;
        if(count> NO_OF_MESSAGE_BEFORE_PERSIST){
             should = true ;
        }else{
            Log.d(TAG_NAME,"Room PERSISTANCE Now Count is"+" [" + count+"]");
        }
        return should;
    }


    /**
     * The value should be one of the stored message times; otherwise the count falls back to the
     * key count plus one.
     */
    public void setLastPersistedTimeStamp(long ts){
        this.lastPersistedTimeStamp =ts ;
    }



}
