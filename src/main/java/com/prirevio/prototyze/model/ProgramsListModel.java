/*
 * Pairs the run and walk program lists given to the constructor; both references are stored as
 * passed, without copying.
 */
package com.prirevio.prototyze.model;

import com.android.mobiefit.sdk.model.Program;

import java.util.List;

public class ProgramsListModel {
    public List<Program> mRunProgramList;

    public List<Program> mWalkProgramList;


    public ProgramsListModel(List<Program> mRunProgramList, List<Program> mWalkProgramList) {
        this.mRunProgramList = mRunProgramList;
        this.mWalkProgramList = mWalkProgramList;

    }
}
