package fr.fentefen.lefigarov3.data.model.audience;

/**
 * Holds one channel's audience figures (title, viewer count and percentage), with its logo kept
 * inside a nested channel object.
 */
public class SingleChannel {

        private class InnerChannel {
            private String logo;
        }
        private double percentage;
        private String title;
        private int viewers;
        private InnerChannel channel;

        public String getLogo() {
            // Returns null instead of throwing when the nested channel object is absent.
            return channel != null ? channel.logo : null;
        }

        public double getPercentage() {
            return percentage;
        }

        public String getTitle() {
            return title;
        }

        public int getViewers() {
            return viewers;
        }

}
