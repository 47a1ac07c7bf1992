/*
 * Holds an optional id and a name. toString returns only the name, so any widget that labels items
 * by toString, such as an ArrayAdapter-backed spinner, shows just the name, or null when it is
 * unset.
 */
package com.lannotra.entity;

public class NamedItem {

    private Long id;
    private String name;

    public NamedItem() {
    }

    public NamedItem(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
