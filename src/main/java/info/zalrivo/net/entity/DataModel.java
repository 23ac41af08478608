/*
 * Record saved through LitePal and also Serializable, with an id, two image fields, a title and
 * content. Each setter returns this, so calls can chain, as in new
 * DataModel().setTitle(t).setContent(c).
 */
package info.zalrivo.net.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class DataModel extends LitePalSupport implements Serializable {

        /**
         * Boxed Long, so the id stays null until something sets it, rather than defaulting to 0.
         */
        private Long id;
        private String img1;
        private String img2;
        private String title;
        private String content;

    public Long getId() {
        return id;
    }

    public DataModel setId(Long id) {
        this.id = id;
        return this;
    }

    public String getImg1() {
        return img1;
    }

    public DataModel setImg1(String img1) {
        this.img1 = img1;
        return this;
    }

    public String getImg2() {
        return img2;
    }

    public DataModel setImg2(String img2) {
        this.img2 = img2;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DataModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public DataModel setContent(String content) {
        this.content = content;
        return this;
    }

}
