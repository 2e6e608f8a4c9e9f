package fr.fentefen.lefigarov3.ui.fragments.helpers;

public interface StatsSender {
    /**
     * Sends this screen's stat.
     */
    void sendStat();
}
