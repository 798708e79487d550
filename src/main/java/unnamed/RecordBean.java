package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record; writeToParcel and the Parcel constructor must handle the same fields in the
 * same order and types, or values shift into the wrong fields when read back.
 */
public class RecordBean implements Parcelable {

    private String name;
    private int quantity;
    private String imageUrl;
    private int price;
    private String brand;
    private String model;
    private String color;
    private int stock;
    private String note;

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPrice() {
        return price;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getColor() {
        return color;
    }

    public int getStock() {
        return stock;
    }

    public String getNote() {
        return note;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //分别写入属性值
        dest.writeString(this.name);
        // Strings and ints alternate here; reordering any write without the matching read
        // misaligns every field after it.
        dest.writeInt(this.quantity);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.price);
        dest.writeString(this.brand);
        dest.writeString(this.model);
        dest.writeString(this.color);
        dest.writeInt(this.stock);
        dest.writeString(this.note);
    }

    /**
     * Public no-argument constructor leaves strings null and ints zero.
     */
    public RecordBean() {
    }

    private RecordBean(Parcel in) {
        //读取内容并为成员赋值(顺序必须一致)
        this.name = in.readString();
        this.quantity = in.readInt();
        this.imageUrl = in.readString();
        this.price = in.readInt();
        this.brand = in.readString();
        this.model = in.readString();
        this.color = in.readString();
        this.stock = in.readInt();
        this.note = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<RecordBean> CREATOR = new Creator<RecordBean>() {
        @Override
        public RecordBean createFromParcel(Parcel source) {
            return new RecordBean(source);
        }

        @Override
        public RecordBean[] newArray(int size) {
            return new RecordBean[size];
        }
    };

}
