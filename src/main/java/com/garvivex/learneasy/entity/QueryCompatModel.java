/*
 * Pairs one Action with a list of printer options. Each option holds a printer value, an example
 * title, link, content and action, and a selected flag.
 */
package com.garvivex.learneasy.entity;

import java.util.List;

public class QueryCompatModel {

    public Action action;
    public List<PrinterModel> printers;

    public static class PrinterModel {
        public String name;
        public String printerValue;
        public String exampleTitle;
        public String exampleUrl;
        public String exampleContent;
        public Action exampleAction;
        public boolean selected;
    }
}
