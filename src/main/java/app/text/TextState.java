/*
 * A mutable record of a count and three public strings. count starts at zero and the strings at
 * null, and thirdText has no accessor at all.
 */
package app.text;

public class TextState {
    public int count;
    public String firstText;
    public String secondText;
    public String thirdText;

    public String getSecondText(){
        return secondText;
    }
    public String getFirstText(){
        return firstText;
    }
    public void setSecondText(String str){
        this.secondText = str;
    }
    public void setFirstText(String str){
        this.firstText = str;
    }
}
