package com.allevia.Models;

/**
 * A product document of the Firestore subscription collection (id, name, icon URL), completed
 * with the title, description and price that billing answers for its SKU, and its status.
 */
public class Product {
    private String productId;
    private String productName;
    private String productIcon;
    private String title;
    private String shortdesc;
    private String price;
    private String status;

    public Product() {
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The short description shown on the subscription card: billing's description of the SKU.
     */
    public String getShortdesc() {
        return shortdesc;
    }

    public void setProductDesciption(String productDesciption) {
        this.shortdesc = productDesciption;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
