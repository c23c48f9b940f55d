/*
 * An Html.TagHandler that, when a <kk> tag closes, turns the JSON object written inside it into
 * display text. handleTag sends the closing tag to endGame, which parses the last {...} in the
 * output so far into a Chat_bean and replaces that range according to its type. Mentions that
 * start with @, # or [ also record a text-to-identifier pair in SmallTalkActivity.USER_IDS.
 * startIndex and stopIndex hold the range being replaced.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.pelrovio.projectk.domain.Chat_bean;

import com.google.gson.Gson;

import org.xml.sax.XMLReader;

public class CustomTagHandler implements Html.TagHandler {
	private int startIndex = 0;  
    private int stopIndex = 0;  
  
	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// Tag names match case-insensitively, and other tags get no treatment here.
		if (tag.toLowerCase().equals("kk")) {  
            if (opening) {  
                startGame(tag, output, xmlReader);  
            } else {  
                endGame(tag, output, xmlReader);  
            }  
        }  

	}
	public void startGame(String tag, Editable output, XMLReader xmlReader) {
		
	}
    public void endGame(String tag, Editable output, XMLReader xmlReader) {
    	// 获取标签内部的JSON文字
        startIndex = output.toString().lastIndexOf("{");
        stopIndex = output.toString().lastIndexOf("}") + 1;
        Gson gson = new Gson();
    	try{
        	String json = output.toString().substring(startIndex, stopIndex);
        	Chat_bean chat = gson.fromJson(json, Chat_bean.class);
        	if(chat.getType() == 20){//表情
        		if(chat.getIdentifier() != null && !chat.getIdentifier().equals("")){
        			String sub = chat.getIdentifier();
        			if(sub.contains("qq")){
        				// Takes the file name between the last '/' and the last '.'. For example,
        				// "face/qq/005.gif" gives "005", then "5" after the zeros are stripped,
        				// then 4 after subtracting one, so the output shows "b4". A name that is
        				// not a number throws in Integer.valueOf and is caught.
        				String qqface = sub.substring(sub.lastIndexOf("/")+1, sub.lastIndexOf("."));
        				// 去掉前导的0
        				if(qqface.startsWith("00")){
        					qqface = qqface.substring(2);
        				}else if(qqface.startsWith("0")){
        					qqface = qqface.substring(1);
        				}
        				qqface = (Integer.valueOf(qqface).intValue() - 1)+"";
        				output.replace(startIndex, stopIndex, "b"+qqface);
        			}else {
        				output.replace(startIndex, stopIndex, sub.substring(sub.lastIndexOf("/")+1, sub.lastIndexOf(".")));
					}
        		}
        	}else{
	        	if(chat.getType() == 2){
	        		if(chat.getText().startsWith("@") || chat.getText().startsWith("#")){//@人或话题
	        			// The map key drops the leading marker and surrounding spaces, so "@ team"
	        			// is stored under "team".
	        			SmallTalkActivity.USER_IDS.put(chat.getText().substring(1).trim(), chat.getIdentifier());
	        			output.replace(startIndex, stopIndex, chat.getText());
	        		}else{
	        			output.replace(startIndex, stopIndex, "<url>"+chat.getIdentifier()+"</url>");
	        		}
	        	}else if(chat.getType() == 4){
	        		if(chat.getText().startsWith("[")){
	        			SmallTalkActivity.USER_IDS.put(chat.getText().substring(1).trim(), chat.getIdentifier());
	        			output.replace(startIndex, stopIndex, chat.getText());
	        		}else{
	        			output.replace(startIndex, stopIndex, "<url>"+chat.getIdentifier()+"</url>");
	        		}
	        	}else{
	        		output.replace(startIndex, stopIndex, chat.getText());
	        	}
	        		
	        	// Reached only for types other than 20; the range starts at the replacement and
	        	// spans the length of the chat text.
	        	output.setSpan(null, startIndex, startIndex+chat.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	}
        } catch (Exception e) {
            // A parse or format failure is only printed, and the output stays as far as it got.
            e.printStackTrace();
        }
    }
       

    private class GameSpan extends ClickableSpan implements View.OnClickListener {
    	Chat_bean chat;

        GameSpan(Chat_bean chat) {
            this.chat = chat;
        }

        public void onClick(View v) {
        	// A click prints the chat text to standard output.
        	System.out.println(chat.getText());
        }
    }
}
