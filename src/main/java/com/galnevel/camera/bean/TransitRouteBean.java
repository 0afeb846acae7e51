/*
 * Serializable data holder for a route between two coordinate pairs, with names, an id, total
 * duration and distance ints, and an ordered list of RouteBean steps. Each field has a getter and
 * setter, yet the name and coordinate fields are also public, so other code can write them without
 * the setters. RouteBean holds one step's values: strings, walk distance and duration, a station
 * count and its own coordinate pair.
 */
package com.galnevel.camera.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming fields changes it, and data serialized earlier no longer reads back.
 */
public class TransitRouteBean implements Serializable {
   /**
    * An unset double stays 0.0, which is itself a real coordinate, so a missing point can't be
    * told from zero by its value.
    */
   public String StartName;
    public String fromeName;
    public double fromlatitude;
    public double fromlongitude;
    public double tolatitude;
    public double tolongitude;
    private String id;
    private int AllDuration;
    private int AllDistance;
    /**
     * Serializing the bean also serializes this list, which throws unless the runtime list class
     * and each element are Serializable.
     */
    private List<RouteBean> rout;

    public String getStartName() {
        return StartName;
    }

    public void setStartName(String startName) {
        StartName = startName;
    }

    public String getFromeName() {
        return fromeName;
    }

    public void setFromeName(String fromeName) {
        this.fromeName = fromeName;
    }

    public double getFromlatitude() {
        return fromlatitude;
    }

    public void setFromlatitude(double fromlatitude) {
        this.fromlatitude = fromlatitude;
    }

    public double getFromlongitude() {
        return fromlongitude;
    }

    public void setFromlongitude(double fromlongitude) {
        this.fromlongitude = fromlongitude;
    }

    public double getTolatitude() {
        return tolatitude;
    }

    public void setTolatitude(double tolatitude) {
        this.tolatitude = tolatitude;
    }

    public double getTolongitude() {
        return tolongitude;
    }

    public void setTolongitude(double tolongitude) {
        this.tolongitude = tolongitude;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public int getAllDuration() {
        return AllDuration;
    }

    public void setAllDuration(int allDuration) {
        AllDuration = allDuration;
    }

    public int getAllDistance() {
        return AllDistance;
    }

    public void setAllDistance(int allDistance) {
        AllDistance = allDistance;
    }

    public List<RouteBean> getRout() {
        return rout;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it, or to what getRout
     * returns, show up in this bean.
     */
    public void setRout(List<RouteBean> rout) {
        this.rout = rout;
    }

    /**
     * Static nested, so it holds no reference to an outer TransitRouteBean and serializes on its
     * own.
     */
    public static class RouteBean implements Serializable {
        private String model;
        private int walkDist;
        private int walkDur;
        private String instruction;
        private String title;
        private String EndBus;
        private String StartBus;
        private int stationCount;
        /**
         * Defaults to 0.0 when never set, like the route's coordinates.
         */
        private double walLlat;
        private double wallng;

        public double getWalLlat() {
            return walLlat;
        }

        public void setWalLlat(double walLlat) {
            this.walLlat = walLlat;
        }

        public double getWallng() {
            return wallng;
        }

        public void setWallng(double wallng) {
            this.wallng = wallng;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public int getWalkDist() {
            return walkDist;
        }

        public void setWalkDist(int walkDist) {
            this.walkDist = walkDist;
        }

        public int getWalkDur() {
            return walkDur;
        }

        public void setWalkDur(int walkDur) {
            this.walkDur = walkDur;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEndBus() {
            return EndBus;
        }

        public void setEndBus(String endBus) {
            EndBus = endBus;
        }

        public String getStartBus() {
            return StartBus;
        }

        public void setStartBus(String startBus) {
            StartBus = startBus;
        }

        public int getStationCount() {
            return stationCount;
        }

        public void setStationCount(int stationCount) {
            this.stationCount = stationCount;
        }
    }
}
