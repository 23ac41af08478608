/*
 * Record saved through LitePal; all nine fields are public Strings, so any numeric value is stored
 * as text.
 */
package info.zalrivo.net.entity;

import org.litepal.crud.LitePalSupport;

public class YouxiModel extends LitePalSupport {

    public String sysId;
    public String image;
    public String title;
    public String biaoqian;
    public String type;
    public String yunyingshang;
    public String huamian;
    public String renqi;
    public String score;

}
