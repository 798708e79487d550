package unnamed;

/**
 * Settings fields default to empty strings, priority 1, zero sort order and status, and enabled
 * true.
 */
public class SettingsBean {

    private String title = "";
    private String subtitle = "";
    /**
     * Boxed Integer fields can become null through their setters; unboxing them would then throw.
     */
    private Integer priority = 1;
    private String url = "";
    private String icon = "";
    private Integer sortOrder = 0;
    private Integer status = 0;
    private String description = "";
    private boolean enabled = true;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public Integer getStatus() {
        return status;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
