// Stand-in for the NGA ad SDK's general (template) ad listener, with its event type.
package cn.sirius.nga.properties;

public interface NGAGeneralListener extends NGAdListener {
    void onEvent(NGAdEvent event);

    class NGAdEvent {
        public int eventId;

        public NGAdEvent(int eventId) {
            this.eventId = eventId;
        }
    }
}
