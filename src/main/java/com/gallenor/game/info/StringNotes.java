package com.gallenor.game.info;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.gallenor.Config;
import com.gallenor.MyGame;
import com.gallenor.game.data.DifficultyInfo;
import com.gallenor.game.data.songeditor.TrackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Parses all strings and notes from the loaded track info and keeps them
 * per string.
 *
 */
public class StringNotes {

	/**
	 * An array storing all notes of a track.
	 */
	public Array<Array<NoteInfo>> arrNotes;
	
	/**
	 * The number of stars in a track.
	 */
	private int starQuantity;

	/**
	 * Creates an empty note array for each of the 3 strings.
	 * */
	public StringNotes() {
		// One note array per string, indexed by string position, so only positions 0 to 2 have an
		// array.
		arrNotes = new Array<Array<NoteInfo>>();
		for (int i = 0; i < 3; i++) {
			arrNotes.add(new Array<NoteInfo>());
		}
	}

	/**
	 * Returns the note size for the given song editor type name, or null if
	 * the name is empty.
	 */
	private Config.NoteSize getNoteSize(String type) {
		if (type != null && !type.isEmpty()) {
			// valueOf throws IllegalArgumentException for a name that is not in NoteSize.
			return Config.NoteSize.valueOf(type);
		}
		return null;
	}

	/**
	 * Returns the special attribute for the given name, or null if the name
	 * is empty.
	 */
	private Config.enumNoteSpecial getSpecialFromType(String name) {
		if (name != null && !name.isEmpty()) {
			// valueOf throws IllegalArgumentException for a name that is not in enumNoteSpecial.
			return Config.enumNoteSpecial.valueOf(name);
		}
		return null;
	}

	/**
	 * Search through a list of NoteInfo to find a NoteInfo with a particular
	 * id, or null if there is none.
	 */
	public NoteInfo getNoteInfo(int id, Array<NoteInfo> arrNoteInfo) {

		for (int i = 0; i < arrNoteInfo.size; i++) {
			NoteInfo note = arrNoteInfo.get(i);

			// With duplicate ids, the first match wins.
			if (note.getId() == id) {
				return note;
			}
		}

		return null;
	}

	/**
	 * Returns the number of star notes in the loaded track.
	 */
	public int getStars() {
		return starQuantity;
	}

	/**
	 * Returns the total number of notes from all channels(strings).
	 */
	public int getTotalNotes() {
	    int total = 0;
	    
	    for(int i=0; i < 3; i++) {	    	
	    	total += arrNotes.get(i).size;
	    }
	    return total;
	}

	/**
	 * This basically prepares the internal note data for a track to be played.
	 */
	public void loadFrom(TrackInfo trackInfo) {
		Gdx.app.log(getClass().getName(), "Track loaded: " + trackInfo.getName());

		// Index into the track's difficulties: easy 0, normal 1, hard 2, legend 3; any other
		// setting keeps 0.
		int selectedDifficulty = 0;// the index of difficulty to be loaded

		if (MyGame.getDifficultySetting().getDifficulty()
				.equals(Config.enumDifficultySettings.EASY)) {
			selectedDifficulty = 0;// easy
		} else if (MyGame.getDifficultySetting().getDifficulty()
				.equals(Config.enumDifficultySettings.NORMAL)) {
			selectedDifficulty = 1;// normal
		} else if (MyGame.getDifficultySetting().getDifficulty()
				.equals(Config.enumDifficultySettings.HARD)) {
			selectedDifficulty = 2;// hard
		} else if (MyGame.getDifficultySetting().getDifficulty()
				.equals(Config.enumDifficultySettings.LEGEND)) {
			selectedDifficulty = 3;// legend
		}

		// unlinked notes here.

		Array<NoteInfo> unlinkedNotes = new Array<NoteInfo>();

		// position of each unlinked note in its string
		Map<NoteInfo, Integer> unlinkedPositions = new HashMap<NoteInfo, Integer>();

		Set<Integer> linkedIds = new TreeSet<Integer>();
		
		ArrayList<DifficultyInfo> arrDifficulties = trackInfo
				.getArrDifficulties(); // difficulty, strings and notes

		// The track must have an entry at selectedDifficulty, or get throws
		// IndexOutOfBoundsException.
		for (com.gallenor.game.data.StringInfo string : arrDifficulties.get(selectedDifficulty)
				.getArrStrings()) {
			int position = 0;
			for (com.gallenor.game.data.NoteInfo note : string.getArrNotes()) {
							
				// One-based position of this note within its string.
				position++;
				NoteInfo noteInfo = new NoteInfo();
				noteInfo.setStringType(Config.NOTES.values()[string.getStringPos()]);
				noteInfo.setTime(note.getTime());
				noteInfo.setDuration(note.getDuration());
				noteInfo.setId(note.getId());
				noteInfo.setSpecial(getSpecialFromType(note.getAttribute()));				
				if(getNoteSize(note.getType()) == Config.NoteSize.Star) {
					note.setStar(true);
				}
				// noteIdTo must parse as an integer; otherwise, including null, parseInt throws
				// NumberFormatException.
				int linkTo = Integer.parseInt(note.getNoteIdTo());
				// the note links forward to a note with a higher id
				if (linkTo > noteInfo.getId()) {
					noteInfo.setLinked(true);
					noteInfo.setLinkTo(linkTo); // as a tag
					// If the target was already read as an unlinked note, pair them now and drop
					// the child from the unlinked lists.
					NoteInfo noteFound = getNoteInfo(linkTo, unlinkedNotes);
					if (noteFound != null) {
						noteFound.setLinked(true);
						noteFound.setLinkedParent(noteInfo);
						noteInfo.setLinkedChild(noteFound);
						unlinkedNotes.removeValue(noteFound, false);
						unlinkedPositions.remove(noteFound);						
					} else {
						// Otherwise remember the target id, so that note is marked linked when it
						// arrives.
						linkedIds.add(linkTo);					
					}
				} else {
					// each note should have an id and optionally an id to which
					// it is linked.
					if (linkedIds.contains(noteInfo.getId())) {
						noteInfo.setLinked(true);
					} else {
						// A link back to an earlier unlinked note: the pair swap times, and the
						// child takes the parent's slot.
						if (linkTo > 0 && linkTo < noteInfo.getId()) {
							// find the earlier note this one links back to
							NoteInfo parentFound = getNoteInfo(linkTo,
									unlinkedNotes);
							if (parentFound != null) {
								parentFound.setLinked(true);
								noteInfo.setLinked(true);								
								parentFound.setLinkTo(linkTo);
								NoteInfo.swapLinkedNote(parentFound, noteInfo);
								// Assumes the parent sits at index pos - 1. Example: parent at pos
								// 2 (index 1); inserting at 2 puts the child after it, and
								// removing index 1 leaves the child at 1.
								int parentPos = unlinkedPositions.get(parentFound);
								arrNotes.get(parentFound.getStringType().ordinal()).insert(parentPos, noteInfo);
								arrNotes.get(parentFound.getStringType().ordinal()).removeIndex(parentPos - 1);							
								unlinkedNotes.removeValue(parentFound,false);
								unlinkedPositions.remove(parentFound);
								// The parent is appended below in the current position, now
								// holding the later time.
								noteInfo = parentFound;																						
							}
						} else {
							// Records the one-based position for a later back-link swap.
							unlinkedNotes.add(noteInfo);
							unlinkedPositions.put(noteInfo, position);												
						}
					}
				}
				// Reads the flag set from the Star size above, or one already set on the source
				// note.
				if(note.isStar()) {
					noteInfo.setType(Config.NOTES.STAR);
					starQuantity++;
				}
				
				arrNotes.get(string.getStringPos()).add(noteInfo);
			}
		}
		// Only temporaries are cleared; arrNotes and starQuantity are kept, so a second load adds
		// to them.
		linkedIds.clear();
		unlinkedNotes.clear();
	}
}
