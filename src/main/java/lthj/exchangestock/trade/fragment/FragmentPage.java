/*
 * Maps each page constant to a fragment class and a display title, and looks a constant up by its
 * declaration index.
 */
package lthj.exchangestock.trade.fragment;

public enum FragmentPage {
    EXAM_SUPPLEMENT(ExchExamSupplementFragment.class, "信息补全"),
    USER_REGISTER(ClientRegisterFragment.class, "手机注册"),
    ;

    private String title;
    private Class<?> clz;

    FragmentPage(Class<?> clz, String title) {
        this.title = title;
        this.clz = clz;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class<?> getClz() {
        return clz;
    }

    /**
     * Returns the constant at that ordinal, so 1 gives USER_REGISTER; a negative or too-large
     * index yields null.
     */
    public static FragmentPage getPageByValue(int index) {
        FragmentPage[] vlaues = FragmentPage.values();
        if (vlaues.length > 0 && index >= 0 && index < vlaues.length) {
            return vlaues[index];
        }
        return null;
    }
}
