package com.oblalor.android.control;
class ProbeDump {
    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        if (v instanceof android.widget.AdapterView) t += " count=" + ((android.widget.AdapterView<?>) v).getCount();
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v.getVisibility() == 0) System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id + t);
        if (v.getVisibility() == 0 && v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
}
