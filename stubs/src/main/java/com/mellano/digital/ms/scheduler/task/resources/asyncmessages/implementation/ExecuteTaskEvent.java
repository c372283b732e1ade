/* Stand-in for a message of the scheduler service (another service): a scheduled task is due. */
package com.mellano.digital.ms.scheduler.task.resources.asyncmessages.implementation;

public class ExecuteTaskEvent {
    private Task task;

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public static class Task {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
