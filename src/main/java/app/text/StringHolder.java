/*
 * A mutable pair of public strings that both start null. Only secondText has a getter, so
 * firstText is read through the field.
 */
package app.text;

public class StringHolder {
    public String firstText;
    public String secondText;
    public String getSecondText(){
        return this.secondText;
    }
    public void setSecondText(String str){
        this.secondText = str;
    }
    public void setFirstText(String string){
        firstText = string;
    }
}
