/*
 * Parses a schedule made of several per-channel lists of broadcasts and flattens it in two ways.
 * getSchedule converts every broadcast into a Broadcast stamped with its schedule's id as channel
 * id, keeping the order of schedules and of broadcasts. getPrograms gathers the distinct programs
 * that have details into a map keyed by program id. Both return empty collections when lists are
 * null, and each call builds new collections.
 */
package fr.fentefen.lefigarov3.data.model.program.helper;

import fr.fentefen.lefigarov3.data.model.program.Broadcast;
import fr.fentefen.lefigarov3.data.model.program.Program;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleResponse {

    /**
     * Null when the JSON has no schedules key; both public methods treat that as empty.
     */
    List<SingleSchedule> schedules;

    private class SingleSchedule {
        private List<BroadcastResponse> broadcasts;
        /**
         * Becomes the channel id of every broadcast in this schedule.
         */
        private long id;

        /**
         * Fills the caller's map rather than returning one, so a single map accumulates across all
         * schedules; the first program seen for an id is kept and later duplicates are skipped.
         */
        public void getPrograms(Map<Long, Program> programs) {
            if (broadcasts != null) {
                for (BroadcastResponse broadcast : broadcasts) {
                    // hasDetails is true only with a non-null program, so getProgram().getId()
                    // cannot hit null here.
                    if (broadcast.hasDetails() && !programs.containsKey(broadcast.getProgram().getId())) {
                        programs.put(broadcast.getProgram().getId(), broadcast.getProgram());
                    }
                }
            }
        }

        public List<Broadcast> getSchedule() {
            List<Broadcast> schedule = new ArrayList<>();
            if (broadcasts != null) {
                for (BroadcastResponse br : broadcasts) {
                    Broadcast broadcast = br.getBroadcast();
                    // getBroadcast creates a new Broadcast on every call, so setting the channel
                    // id does not affect earlier results.
                    broadcast.setChannelId(id);
                    schedule.add(broadcast);
                }
            }
            return schedule;
        }
    }

    public Map<Long, Program> getPrograms() {
        Map<Long, Program> programs = new HashMap<>();
        if (schedules != null) {
            for (SingleSchedule schedule : schedules) {
                schedule.getPrograms(programs);
            }
        }
        return programs;
    }

    public List<Broadcast> getSchedule() {
        List<Broadcast> schedule = new ArrayList<>();
        if (schedules != null) {
            for (SingleSchedule s : schedules) {
                schedule.addAll(s.getSchedule());
            }
        }
        return schedule;
    }

}
